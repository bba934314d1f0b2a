/*
 * Stores whether the edit-links UI is shown, as a boolean keyed by the class's full name. It reads
 * false when unset, and clear removes the key so that default applies again.
 */
package com.britevex.birthdayviewer.preferences;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class EditLinksPreference {
    protected static final String KEY = "com.britevex.birthdayviewer.preferences.EditLinksPreference";
    protected static final boolean defaultValue = false;

    public static boolean load(Context context) {
        boolean result = Preferences.getBool(context, KEY, defaultValue);
        return result;
    }

    public static void save(Context context, boolean showUI) {
        Preferences.putBool(context, KEY, showUI);
    }

    public static void clear(Context context) {
        Preferences.remove(context, KEY);
    }
}
