/*
 * Stores a day count for missed birthdays, reading 0 when unset. Each instance snapshots that
 * count and computes a comparison date when it is constructed.
 */
package com.britevex.birthdayviewer.preferences;

import android.content.Context;

import com.britevex.birthday.Preferences;
import com.britevex.jodadateutils.Today;

import org.joda.time.LocalDate;

public class MissedBirthdaysPreference {
    static final String KEY = "com.britevex.contacts.MissedBirthdaysPreference";
    public static final int DEFAULT = 0;

    int days = DEFAULT;
    LocalDate dateToCompareAgainst;

    public MissedBirthdaysPreference(Context context) {
        days = load(context);
        dateToCompareAgainst = Today.get();
        // Moves today back days + 1 days, then forward one year; with days = 7 this gives the date
        // eight days ago, one year ahead.
        dateToCompareAgainst = dateToCompareAgainst.minusDays(days + 1).plusYears(1);
    }

    public static void save(Context context, int value) {
        Preferences.putInt(context, KEY, value);
    }

    public static int load(Context context) {
        int value = Preferences.getInt(context, KEY, DEFAULT);
        return value;
    }

    public static boolean exists(Context context) {
        boolean exists = Preferences.contains(context, KEY);
        return exists;
    }

    public static void clear(Context context) {
        Preferences.remove(context, KEY);
    }

    /**
     * A count of 0 or below turns missed birthdays off.
     */
    public boolean showMissedBirthdays() {
        return days > 0;
    }
}
