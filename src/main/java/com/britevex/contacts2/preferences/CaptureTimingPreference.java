/*
 * Stores one on/off flag under a fixed key through the shared Preferences helper: save writes it,
 * load returns it or false when the key is absent, and clear removes the key.
 */
package com.britevex.contacts2.preferences;

import android.content.Context;

import com.britevex.base.Preferences;

public class CaptureTimingPreference {
    public static final boolean DEFAULT = false;
    final static String KEY = "com.britevex.contacts2.preferences.CaptureTimingPreference";

    public static void save(Context context, boolean offsets) {
        Preferences.putBool(context, KEY, offsets);
    }

    public static boolean load(Context context) {
        boolean offsets = Preferences.getBool(context,KEY,DEFAULT);
        return offsets;
    }

    /**
     * Unlike save and load, clear is an instance method, so it needs an instance of this class to
     * be called.
     */
    public void clear(Context context) {
        Preferences.remove(context,KEY);
    }

}
