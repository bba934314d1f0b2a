/*
 * Stores whether invisible contacts are shown, under the short key "InvisibleContacts", and
 * defaults to true when nothing was saved.
 */
package com.britevex.contacts2.preferences;

import android.content.Context;

import com.britevex.base.Preferences;

public class InvisibleContactsPreferences {
    public static final boolean DEFAULT = true;
    public static final String SHOW_INVISIBLE = "InvisibleContacts";

    public static boolean load(Context context) {
        boolean value = Preferences.getBool(context,SHOW_INVISIBLE,DEFAULT);
        return value;
    }

    public static void save(Context context, boolean value) {
        Preferences.putBool(context,SHOW_INVISIBLE,value);
    }

    public static void clear(Context context) {
        Preferences.remove(context,SHOW_INVISIBLE);
    }

}
