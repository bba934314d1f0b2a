/*
 * Declares an empty widget preferences class with no fields or methods.
 */
package com.britevex.birthdayviewer.preferences;

public class WidgetPreferences {

}
