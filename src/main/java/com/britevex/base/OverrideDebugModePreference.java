/*
 * Reads and writes a boolean flag in the main app preferences; the flag defaults to false, and a
 * null context also gives false.
 */
package com.britevex.base;

import android.content.Context;
import android.content.SharedPreferences;

public class OverrideDebugModePreference {
    protected static final boolean defaultValue = false;
    protected static final String KEY = "com.britevex.birthdayviewer.preferences.OverrideDebugModePreference";

    public static boolean load(Context context) {
        SharedPreferences pref = Preferences.get(context);
        if (pref!=null) return pref.getBoolean(KEY, defaultValue);

        return false;
    }

    public static void save(Context context, boolean value) {
        Preferences.putBool(context, KEY, value);
    }

    /**
     * Removes the key through the editor directly, unlike Preferences.remove, so no backup is
     * requested and the second preference file is left unchanged.
     */
    public static void clear(Context context) {
        SharedPreferences.Editor edit = Preferences.getEditor(context);
        if (edit!=null) {
            edit.remove(KEY);
            edit.commit();
        }
    }

}
