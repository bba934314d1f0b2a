/*
 * Stores an int setting through Preferences under a fixed key. save writes any int and load falls
 * back to DEFAULT, and clear removes the key.
 */
package com.britevex.birthdayviewer.widget.preferences;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class WidgetTextColorPreference {
    /**
     * As a signed Java int this literal equals -1.
     */
    public static int DEFAULT = 0xffffffff;

    protected static final String KEY = "com.britevex.birthdayviewer.widget.WidgetTextColorPreference";
    public static void save(Context context, int value) {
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
