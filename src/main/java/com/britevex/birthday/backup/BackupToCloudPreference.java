/*
 * Persists the on/off cloud-backup setting as one boolean in the app preferences, keyed by this
 * class's fully qualified name.
 */
package com.britevex.birthday.backup;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class BackupToCloudPreference {
    protected static final String KEY = BackupToCloudPreference.class.getName();
    public static void save(Context context, boolean value) {
        Preferences.putBool(context,KEY,value);
    }

    public static boolean load(Context context) {
        // Defaults to false, so cloud backup stays off until save(context, true) is called.
        boolean value = Preferences.getBool(context,KEY,false);
        return value;
    }

    public static void clear(Context context) {
        Preferences.remove(context,KEY);
    }
}
