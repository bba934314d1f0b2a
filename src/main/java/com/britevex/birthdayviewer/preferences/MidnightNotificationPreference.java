/*
 * Stores a boolean for the midnight notification under a key equal to the class's full name,
 * reading true when unset. remove deletes the key so that default returns.
 */
package com.britevex.birthdayviewer.preferences;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class MidnightNotificationPreference {
    public static final boolean DEFAULT = true;
    private static final String KEY =  MidnightNotificationPreference.class.getName();

    public static boolean load(Context context) {
        boolean notificationEnabled = Preferences.getBool(context, KEY, DEFAULT);
        return notificationEnabled;
    }

    public static void save(Context context, boolean isEnabled) {
        Preferences.putBool(context, KEY, isEnabled);
    }

    public static void remove(Context context) {
        Preferences.remove(context, KEY);
    }
}
