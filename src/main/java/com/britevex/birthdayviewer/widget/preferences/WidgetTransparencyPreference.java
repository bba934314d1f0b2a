/*
 * Keeps one boolean setting through Preferences. load also accepts a value that was stored as text
 * under the same key.
 */
package com.britevex.birthdayviewer.widget.preferences;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class WidgetTransparencyPreference {
    static final boolean DEFAULT = false;

    public static final String KEY = "com.britevex.birthdayviewer.preferences.WidgetTransparencyPreference";

    public static boolean load(Context context) {
        boolean notificationEnabled;
        try {
            notificationEnabled = Preferences.getBool(context, KEY, DEFAULT);
        } catch (ClassCastException e) {
            String value = Preferences.getString(context, KEY, Boolean.toString(DEFAULT));
            // parseBoolean gives true only for "true" in any letter case; any other text yields
            // false.
            notificationEnabled = Boolean.parseBoolean(value);
        }
        return notificationEnabled;
    }

    public static void save(Context context, boolean isEnabled) {
        // save always writes a boolean, so after any save load takes the first path.
        Preferences.putBool(context, KEY, isEnabled);
    }

    public static void clear(Context context) {
        Preferences.remove(context, KEY);
    }
}
