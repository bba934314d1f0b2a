/*
 * Stores how many past days of birthdays still count as "missed", with 0 turning the feature off.
 * An instance loads that number once, and builds a threshold date from it that missedThisBirthday
 * checks against the next occurrence of an event.
 */
package com.britevex.contacts2.preferences;

import android.content.Context;

import com.britevex.base.Preferences;

import org.joda.time.LocalDate;

public class ShowMissedBirthdaysPreference {
    public static final int DEFAULT = 0;
    final static String KEY = "com.britevex.contacts2.preferences.ShowMissedBirthdaysPreference";

    int days = 0;
    LocalDate dateToCompareAgainst;
    LocalDate today;

    public ShowMissedBirthdaysPreference(Context context) {
        days = load(context);
        // Threshold is today minus (days + 1), plus one year. With days = 3 that is about 361 days
        // ahead. A birthday 2 days ago next occurs about 363 days ahead, which is after the
        // threshold, so it counts as missed. One 5 days ago next occurs about 360 days ahead and
        // does not.
        dateToCompareAgainst = new LocalDate().minusDays(days + 1).plusYears(1);
        today = new LocalDate();
    }

    public static void save(Context context, int days) {
        Preferences.putInt(context, KEY, days);
    }

    public static int load(Context context) {
        int days = Preferences.getInt(context,KEY,DEFAULT);
        return days;
    }

    public static void clear(Context context) {
        Preferences.remove(context,KEY);
    }

    public boolean showMissedBirthdays() {
        return days>0;
    }

    public boolean missedThisBirthday(LocalDate dateOfNextEvent) {
        // A setting of 0 or a missing date always gives false. Negative days are not caught here.
        if(days==0) return false;
        if(dateOfNextEvent ==null) return false;
        return dateToCompareAgainst.isBefore(dateOfNextEvent);
    }
}
