/*
 * Declares an empty class with no fields or methods.
 */
package com.britevex.birthdayviewer.preferences;

public class LoadPreferences {
}
