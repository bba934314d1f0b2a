/*
 * Keeps a number of days as an int under a private key through Preferences, and save, load and
 * clear all act on that one key.
 */
package com.britevex.birthdayviewer.widget.preferences;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class ShowEventsInDaysWidgetPreference {
    private static final String KEY = "com.britevex.birthdayviewer.ShowEventsInDaysWidgetPreference";

    public static void save(Context context, int numberOfDays) {
        Preferences.putInt(context, KEY, numberOfDays);
    }

    public static int load(Context context) {
        // 0 is returned when nothing is stored, and save writes any int without a bounds check.
        int value = Preferences.getInt(context, KEY, 0);
        return value;
    }

    public static void clear(Context context) {
        Preferences.remove(context, KEY);
    }

}
