/*
 * Stores and reads one boolean setting under a fixed key; load yields false when no preferences
 * object is returned or the key was never saved.
 */
package com.britevex.birthdayviewer.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.birthday.Preferences;

/**
 *
 * Preference for whether the upcoming birthday notification should be sticky
 * 
 */
@Deprecated
public class StickyNotificationsPreference {
    public static final String NOTIFICATIONS_STICKY = "EarlyWarning_Sticky";

    public static void save(Context context, boolean isEnabled) {
        Preferences.putBool(context, NOTIFICATIONS_STICKY, isEnabled);
    }

    public static boolean load(Context context) {
        SharedPreferences pref = Preferences.get(context);
        // The null check comes first, so a missing preferences object reads as disabled rather
        // than failing.
        return (pref != null) && (pref.getBoolean(NOTIFICATIONS_STICKY,false));
    }
}
