/*
 * Keeps a database version number. It writes the number to both preference stores, and reads it
 * from whichever store holds the key.
 */
package com.britevex.contacts2.preferences;

import android.content.Context;

import com.britevex.base.Preferences;

public class DB_Version_Preference {
    public static final String KEY = "com.britevex.birthday.fb.preferences.DB_Version_Preference";
    public static final int DEFAULT = 1;

    public static void save(Context context,int version) {
        Preferences.putIntInBothPreferences(context,KEY,version);
    }

    public static int load(Context context)
    {
        int version;
        // If the key exists in the old-style store, that value wins, and the newer getInt path is
        // used only when it is absent. Because save writes to both stores, either path returns the
        // last saved version, or 1 when the key was never written.
        if(Preferences.oldStylePreferenceExists(context,KEY)) {
            version = Preferences.getIntForPreferenceObject(context,KEY,DEFAULT);
        }
        else
        {
            version = Preferences.getInt(context,KEY,DEFAULT);
        }
        return version;
    }

    public static void clear(Context context)
    {
        Preferences.remove(context,KEY);
    }

}
