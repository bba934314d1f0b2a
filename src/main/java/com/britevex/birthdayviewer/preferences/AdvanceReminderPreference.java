/*
 * Stores an int under "EarlyWarning", the same key string as FileFormat.EARLY_WARNING_PERIOD,
 * reading 0 when unset; clear removes the key.
 */
package com.britevex.birthdayviewer.preferences;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class AdvanceReminderPreference {
    public static final String KEY = "EarlyWarning";
    public static final int DEFAULT = 0;

    public static void save(Context context, int value) {
        Preferences.putInt(context,KEY,value);
    }

    public static int load(Context context) {
        int value = Preferences.getInt(context, KEY, DEFAULT);
        return value;
    }

    public static void clear(Context context) {
        Preferences.remove(context,KEY);
    }
}
