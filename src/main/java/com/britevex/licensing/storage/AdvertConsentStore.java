/*
 * Keeps a single boolean under one Preferences key; reads fall back to DEFAULT until a value has
 * been written.
 */
package com.britevex.licensing.storage;

import android.content.Context;

import com.britevex.birthday.Preferences;

/**
 * Whether the user accepted advertisements.
 */
public class AdvertConsentStore
{
    static final String KEY = "com.britevex.licensing.storage.AdvertConsentStore";
    /**
     * Returned while nothing has been stored, so consent counts as not given.
     */
    public static final boolean DEFAULT = false;

    public static boolean isAccepted(Context context)
    {
        return Preferences.getBool(context, KEY, DEFAULT);
    }

    public static void setAccepted(Context context, boolean value)
    {
        Preferences.putBool(context, KEY, value);
    }
}
