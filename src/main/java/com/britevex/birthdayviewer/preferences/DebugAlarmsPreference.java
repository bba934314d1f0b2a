/*
 * Stores a debug flag for alarms as a boolean keyed by the class's full name, reading false when
 * the key is unset.
 */
package com.britevex.birthdayviewer.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.birthday.Preferences;

public class DebugAlarmsPreference {
    protected static final String KEY = "com.britevex.birthdayviewer.preferences.DebugAlarmsPreference";
    protected static final boolean defaultValue = false;

    public static boolean load(Context context) {
        boolean result = Preferences.getBool(context, KEY, defaultValue);
        return result;
    }

    public static void save(Context context, boolean isEnabled) {
        Preferences.putBool(context, KEY, isEnabled);
    }

    public static void clear(Context context) {
        // Removes the key through the editor and commits; does nothing if no editor is available.
        SharedPreferences.Editor edit = Preferences.getEditor(context);
        if (edit != null) {
            edit.remove(KEY);
            edit.commit();
        }
    }
}
