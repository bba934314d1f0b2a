/*
 * Stores one on/off setting in the app preferences under a key built from this class's fully
 * qualified name, reading true when nothing is stored. clear removes the entry, so the next load
 * returns that default again.
 */
package com.britevex.contacts;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class ShowPhotoPreference {
    final static String KEY = ShowPhotoPreference.class.getName();
    final static boolean DEFAULT = true;

    public static boolean load(Context context)
    {
        boolean result = Preferences.getBool(context,KEY,DEFAULT);
        return result;
    }

    public static void save(Context context,boolean isActive)
    {
        Preferences.putBool(context, KEY, isActive);
    }

    public static void clear(Context context)
    {
        Preferences.remove(context,KEY);
    }
}
