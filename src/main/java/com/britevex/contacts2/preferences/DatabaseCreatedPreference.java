/*
 * Stores one int flag under a fixed key and returns 1 when the key is absent, so a fresh install
 * reads the same value as an explicit save of 1.
 */
package com.britevex.contacts2.preferences;

import android.content.Context;

import com.britevex.base.Preferences;

public class DatabaseCreatedPreference {
    public static final String KEY = "com.britevex.contact2.preferences.DatabaseCreatedPreference";
    public static final int DEFAULT = 1;

    public static void save(Context context, int value) {
        Preferences.putInt(context,KEY,value);
    }

    public static int load(Context context) {
        int value = Preferences.getInt(context,KEY,DEFAULT);
        return value;
    }

    public static void clear(Context context)
    {
        Preferences.remove(context,KEY);
    }
}
