/*
 * Stores a font size as an int through Preferences. save clamps the value into the range MIN_VALUE
 * to MAX_VALUE, and load falls back to DEFAULT 10.
 */
package com.britevex.birthdayviewer.widget.preferences;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class WidgetFontSizeSubtitlePreference {
    /**
     * The key text differs from the class name; changing it would leave values saved earlier
     * unread.
     */
    protected static final String KEY = "com.britevex.birthdayviewer.widget.WidgetTextSizeSubtitlePreference";

    public static int DEFAULT = 10;
    public static int MIN_VALUE = 4;
    public static int MAX_VALUE = 30;

    public static void save(Context context, int value) {
        // Example: 1 is raised to 4, and 45 is cut to 30 by the next line.
        if (value < MIN_VALUE)
            value = MIN_VALUE;
        value = (value > MAX_VALUE)?MAX_VALUE:value;
        Preferences.putInt(context, KEY, value);
    }

    public static int load(Context context) {
        int value = Preferences.getInt(context, KEY, DEFAULT);
        return value;
    }

    public static void clear(Context context) {
        Preferences.remove(context, KEY);
    }
}
