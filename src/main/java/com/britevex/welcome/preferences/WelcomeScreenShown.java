/*
 * Stores and reads one boolean flag through the app's Preferences helper, keyed by this class's
 * fully qualified name; load returns false when nothing has been saved, and clear removes the
 * entry.
 */
package com.britevex.welcome.preferences;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class WelcomeScreenShown {

    protected static final String KEY = WelcomeScreenShown.class.getName();

    public static void save(Context context, boolean value) {
        Preferences.putBool(context,KEY, value);
    }

    public static boolean load(Context context) {
        boolean value = Preferences.getBool(context,KEY,false);
        return value;
    }

    public static void clear(Context context) {
        Preferences.remove(context,KEY);
    }
}
