/*
 * Stores whether zodiac signs are shown, as a boolean keyed by the class's full name. It reads
 * true when unset, and clear removes the key so that default applies again.
 */
package com.britevex.birthdayviewer.preferences;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class ShowZodiacsPreference {
    static final String KEY = ShowZodiacsPreference.class.getName();
    static final boolean DEFAULT = true;

    public static boolean load(Context context) {
        boolean notificationEnabled = Preferences.getBool(context, KEY, DEFAULT);
        return notificationEnabled;
    }

    public static void save(Context context, boolean isEnabled) {
        Preferences.putBool(context, KEY, isEnabled);
    }

    public static void clear(Context context) {
        Preferences.remove(context, KEY);
    }
}
