/*
 * Keeps one boolean widget setting under a fixed key through Preferences. save writes it and load
 * reads it with DEFAULT true as the fallback. clear removes the key, so the next load returns
 * DEFAULT again.
 */
package com.britevex.birthdayviewer.widget.preferences;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class ShowBirthdayInWidgetPreference {
    protected static final String KEY = "com.britevex.birthdayviewer.ShowBirthdayInWidgetPreference";
    public final static boolean DEFAULT = true;

    public static void save(Context context, boolean isEnabled) {
        Preferences.putBool(context, KEY, isEnabled);
    }

    public static boolean load(Context context) {
        boolean notificationEnabled = Preferences.getBool(context, KEY, DEFAULT);
        return notificationEnabled;
    }

    public static void clear(Context context) {
        Preferences.remove(context, KEY);
    }
}
