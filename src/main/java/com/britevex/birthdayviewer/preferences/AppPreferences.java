/*
 * Declares an empty preferences class with no fields or methods.
 */
package com.britevex.birthdayviewer.preferences;

public class AppPreferences {

}
