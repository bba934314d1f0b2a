/*
 * Keeps the earliest year the viewer accepts in preferences and mirrors it into static fields that
 * other code reads. load reads the stored year, caps it at MINIMUM_YEAR_MAXIMUM and writes the
 * capped value back. save and clear change the stored value. All three then call
 * updateMinimumDate, so MINIMUM_YEAR, MINIMUM_DATE and DateDefinitions.MINIMUM_YEAR stay in step.
 */
package com.britevex.birthdayviewer.preferences;

import android.content.Context;

import com.britevex.birthday.Preferences;
import com.britevex.jodadateutils.DateDefinitions;

import java.util.Calendar;

public class MinimumYearRestriction {
    /* The maximum value for the minimum year value is the default value.
     */
    public static final int MINIMUM_YEAR_MINIMUM = 0;
    public static final int MINIMUM_YEAR_MAXIMUM = 1860;

    public static final int DEFAULT = 1860;
    private static final String KEY = "com.britevex.birthdayviewer.preferences.MinimumYearRestriction";

    public static int MINIMUM_YEAR = DEFAULT;
    /**
     * Stays 0 until load, save, clear or updateMinimumDate runs. After that it holds milliseconds
     * for January 1st of MINIMUM_YEAR in the default time zone.
     */
    public static long MINIMUM_DATE = 0;

    public static int load(Context context) {
        MINIMUM_YEAR = Preferences.getInt(context, KEY, DEFAULT);
        // Handle Changes in Business rules
        if (MINIMUM_YEAR > MINIMUM_YEAR_MAXIMUM) {
            // A stored 1900 becomes 1860 here and is saved, so later loads read the capped value
            // directly.
            MINIMUM_YEAR = MINIMUM_YEAR_MAXIMUM;
            save(context, MINIMUM_YEAR);
        }
        updateMinimumDate();

        return MINIMUM_YEAR;
    }

    public static void save(Context context, int minimumYear) {
        Preferences.putInt(context, KEY, minimumYear);
        MINIMUM_YEAR = minimumYear;
        updateMinimumDate();
    }

    public static void clear(Context context) {
        Preferences.remove(context, KEY);
        MINIMUM_YEAR = DEFAULT;
        updateMinimumDate();
    }

    /**
     * Syncs MINIMUM_DATE (January 1st of the minimum year) and
     * DateDefinitions.MINIMUM_YEAR with the current minimum year.
     */
    public static void updateMinimumDate() {
        Calendar c = Calendar.getInstance();
        // clear resets every field, time of day included, so the result is midnight rather than
        // the current time. Month 0 is January.
        c.clear();
        c.set(MINIMUM_YEAR, 0, 1);
        MINIMUM_DATE = c.getTimeInMillis();
        DateDefinitions.MINIMUM_YEAR = MINIMUM_YEAR;
    }
}
