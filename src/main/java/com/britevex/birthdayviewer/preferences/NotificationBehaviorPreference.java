/*
 * Stores one of four notification behaviors as its enum constant name, reading AUTO_CANCEL when
 * unset. It also moves an older sticky-notification setting into this form.
 */
package com.britevex.birthdayviewer.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.birthday.Preferences;

public class NotificationBehaviorPreference {
    public static final String KEY = "com.britevex.birthdayviewer.preferences.NotificationBehaviorPreference";
    public static final String DEFAULT = NotificationBehavior.AUTO_CANCEL.toString();

    public enum NotificationBehavior {
        AUTO_CANCEL,
        MANUAL_CANCEL,
        PERMANENT,
        PERMANENT_UNTIL_MANUALLY_REMOVED
    }

    public static NotificationBehavior load(Context context) {
        String selection = Preferences.getString(context, KEY, DEFAULT);
        // valueOf throws IllegalArgumentException if the stored text is not exactly a constant
        // name.
        NotificationBehavior behavior = NotificationBehavior.valueOf(selection);
        return behavior;
    }

    public static void save(Context context, NotificationBehavior behavior) {
        Preferences.putString(context, KEY, behavior.toString());
    }

    public static void clear(Context context) {
        Preferences.remove(context, KEY);
    }

    public static void convertPreviousSetting(Context context) {
        SharedPreferences pref = Preferences.get(context);

        // Runs only while the EarlyWarning_Sticky key exists, and removing that key makes later
        // calls do nothing. A sticky value of true maps to MANUAL_CANCEL, false to AUTO_CANCEL.
        if ((pref!=null) && (pref.contains(FileFormat.EARLY_WARNING_PERIOD_STICKY))) {
            boolean autoCancel = !StickyNotificationsPreference.load(context);

            Preferences.remove(context, FileFormat.EARLY_WARNING_PERIOD_STICKY);
            if (autoCancel) {
                save(context, NotificationBehavior.AUTO_CANCEL);
            } else {
                save(context, NotificationBehavior.MANUAL_CANCEL);
            }
        }
    }

}
