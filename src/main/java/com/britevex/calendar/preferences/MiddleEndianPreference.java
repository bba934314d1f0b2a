/*
 * Holds whether dates are shown month before day, defaulting to true. Both load and save copy the
 * flag into DateDefinitions.MONTH_DAY so date code elsewhere sees the same setting.
 */
package com.britevex.calendar.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.base.Preferences;
import com.britevex.jodadateutils.DateDefinitions;

public class MiddleEndianPreference {
    protected static boolean monthDay = true;
    private static final String KEY = "MiddleEndianPreference";

    public static void load(Context context) {
        SharedPreferences pref = Preferences.get(context);
        // With no preferences available, both the cached flag and DateDefinitions keep their
        // current values.
        if (pref != null) {
            monthDay = pref.getBoolean(KEY, true);
            DateDefinitions.MONTH_DAY = monthDay;
        }
    }

    public static void save(Context context, boolean monthDay) {
        // The in-memory values are updated before storage is written.
        MiddleEndianPreference.monthDay = monthDay;
        DateDefinitions.MONTH_DAY = MiddleEndianPreference.monthDay;
        Preferences.putBool(context, KEY, monthDay);
    }

    public static boolean isMonthDay() {
        return monthDay;
    }

}
