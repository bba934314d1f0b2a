/*
 * Stores the on/off switch for event logging in app preferences under this class's full name; load
 * reports false when nothing is stored, including after clear.
 */
package com.britevex.eventlog;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class EventLogActive {
    static final String KEY = EventLogActive.class.getName();

    public static void save(Context context, boolean value){
        Preferences.putBool(context,KEY,value);
    }

    public static boolean load(Context context){
        boolean value = Preferences.getBool(context,KEY,false);
        return value;
    }

    public static void clear(Context context) {
        Preferences.remove(context,KEY);
    }

}
