/*
 * Persists whether the end-user license was accepted as one boolean preference under a fixed key.
 * load returns false when nothing is stored, and clear deletes the key so the next load sees that
 * default again.
 */
package com.britevex.licenses;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class LicenseAcceptedPreference
{
    static final String KEY = "com.britevex.licenses.LicenseAcceptedPreference";
    public static final boolean DEFAULT = false;

    public static boolean load(Context context)
    {
        boolean result = Preferences.getBool(context, KEY, DEFAULT);
        return result;
    }

    public static void save(Context context, boolean value)
    {
        Preferences.putBool(context, KEY, value);
    }

    public static void clear(Context context)
    {
        Preferences.remove(context, KEY);
    }
}
