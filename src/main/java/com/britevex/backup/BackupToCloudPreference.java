/*
 * Keeps the on/off switch for cloud backup as a boolean in the main app preferences, defaulting to
 * off.
 */
package com.britevex.backup;

import android.content.Context;

import com.britevex.base.Preferences;

public class BackupToCloudPreference {
    static public final String KEY = "com.britevex.birthday.backup.BackupToCloudPreference";
    static public final boolean DEFAULT = false;

    /**
     * Preferences.putBool commits the value before it calls BackupToCloud.backup, so switching
     * this on requests a backup at once.
     */
    public static void save(Context context, boolean value) {
        Preferences.putBool(context , KEY, value);
    }

    public static boolean load(Context context) {
        return Preferences.getBool(context, KEY, DEFAULT);
    }

    public static void clear(Context context) {
        Preferences.remove(context , KEY);
    }

}
