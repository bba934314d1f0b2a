/*
 * Keeps the earliest allowed year, 1860 by default, in preferences and in public static fields.
 * Each load, save or clear recomputes MINIMUM_DATE as the millisecond time of 1 January of that
 * year and copies the year into DateDefinitions.MINIMUM_YEAR.
 */
package com.britevex.calendar.preferences;

import android.content.Context;

import com.britevex.base.Preferences;
import com.britevex.jodadateutils.DateDefinitions;

import java.util.Calendar;

public class MinimumYearRestriction {
    public static final int DEFAULT = 1860;
    private static final String KEY = "com.britevex.birthdayviewer.preferences.MinimumYearRestriction";

    final public static int MINIMUM_YEAR_MINIMUM = 0;
    final public static int MINIMUM_YEAR_MAXIMUM = DEFAULT;
    public static int MINIMUM_YEAR = DEFAULT;
    /**
     * Stays 0 until updateMinimumDate runs for the first time.
     */
    public static long MINIMUM_DATE = 0;


    public static int load(Context context) {

        MINIMUM_YEAR = Preferences.getInt(context,KEY, DEFAULT);

        // A stored year above 1860 is clamped back to 1860 and written back; for example, a stored
        // 1900 becomes 1860 in both memory and storage.
        if (MINIMUM_YEAR > MINIMUM_YEAR_MAXIMUM) { MINIMUM_YEAR = MINIMUM_YEAR_MAXIMUM; save( context, MINIMUM_YEAR ); }

        updateMinimumDate();
        return MINIMUM_YEAR;
    }

    public static void save(Context context, int minimumYear) {
        Preferences.putInt( context, KEY, minimumYear);
        MINIMUM_YEAR = minimumYear;
        updateMinimumDate();
    }

    public static void clear( Context context ) {
        Preferences.remove(context, KEY);
        MINIMUM_YEAR = DEFAULT;
        updateMinimumDate();
    }

    public static void updateMinimumDate() {
        Calendar c = Calendar.getInstance();
        // clear leaves all unset time fields at zero, so the result is midnight at the start of
        // that day in the default time zone.
        c.clear();
        c.set(MINIMUM_YEAR, Calendar.JANUARY, 1);
        MINIMUM_DATE = c.getTimeInMillis();

        DateDefinitions.MINIMUM_YEAR = MINIMUM_YEAR;
    }

}
