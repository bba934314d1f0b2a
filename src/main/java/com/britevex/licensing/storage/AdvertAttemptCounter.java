/*
 * Keeps an integer count under one Preferences key: increment reads the value and writes it back
 * plus one, and reset deletes the key.
 */
package com.britevex.licensing.storage;

import android.content.Context;

import com.britevex.birthday.Preferences;

/**
 * Counts advertisement attempts; CheckNetworkAndAdvertisements warns and refuses by it. Starts at 0.
 */
public class AdvertAttemptCounter
{
    static final String KEY = "com.britevex.licensing.storage.AdvertAttemptCounter";

    public static int getCount(Context context)
    {
        return Preferences.getInt(context, KEY, 0);
    }

    public static void increment(Context context)
    {
        Preferences.putInt(context, KEY, getCount(context) + 1);
    }

    public static void reset(Context context)
    {
        // With the key gone, getCount falls back to 0 again.
        Preferences.remove(context, KEY);
    }
}
