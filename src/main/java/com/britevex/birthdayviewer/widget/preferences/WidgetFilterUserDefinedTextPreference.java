/*
 * Keeps one text value through Preferences under a fixed key. save stores the given String as is,
 * load returns it or DEFAULT when nothing is stored, and clear removes the key.
 */
package com.britevex.birthdayviewer.widget.preferences;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class WidgetFilterUserDefinedTextPreference {
    protected static final String KEY = "com.britevex.birthdayviewer.widget.WidgetFilterUserDefinedTextPreference";

    public static String DEFAULT = "";
    public static void save(Context context, String isEnabled) {
        Preferences.putString(context, KEY, isEnabled);
    }

    public static String load(Context context) {
        String notificationEnabled = Preferences.getString(context, KEY, DEFAULT);
        return notificationEnabled;
    }

    public static void clear(Context context) {
        Preferences.remove(context, KEY);
    }
}
