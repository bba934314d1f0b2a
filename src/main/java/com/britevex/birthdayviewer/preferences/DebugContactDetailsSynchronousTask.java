/*
 * Stores a boolean debug flag keyed by the class's full name. It reads true when the key is
 * absent, and clear removes the key so that true default applies again.
 */
package com.britevex.birthdayviewer.preferences;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class DebugContactDetailsSynchronousTask {
    protected static final String KEY = "com.britevex.birthdayviewer.preferences.DebugContactDetailsSynchronousTask";
    protected static final boolean defaultValue = true;

    public static boolean load(Context context) {
        boolean result = Preferences.getBool(context, KEY, defaultValue);
        return result;
    }

    public static void save(Context context, boolean isEnabled) {
        Preferences.putBool(context, KEY, isEnabled);
    }

    public static void clear(Context context) {
        Preferences.remove(context, KEY);
    }
}
