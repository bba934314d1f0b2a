/*
 * Stores one flag saying whether upcoming dates are counted in weeks instead of days; it is cached
 * statically and persisted under a single key. It can be set from a selection index (0 means days,
 * any other value means weeks) or directly from a boolean, and getIndex maps it back to 0 or 1.
 */
package com.britevex.calendar.preferences;

import android.content.Context;

import com.britevex.base.Preferences;

public class DaysOrWeeksPreference {
    public static final boolean DEFAULT = false;
    protected static boolean useWeeksForUpcomingDate = DEFAULT;
    private static final String KEY = "useWeeksForUpcomingDate";

    public static boolean load(Context context) {
        useWeeksForUpcomingDate = Preferences.getBool(context, KEY, DEFAULT);
        return useWeeksForUpcomingDate;
    }

    public static void save(Context context, int selectedIndex) {
        useWeeksForUpcomingDate = indexToBool(selectedIndex);
        Preferences.putBool(context, KEY, useWeeksForUpcomingDate);
    }

    private static boolean indexToBool(int selectedIndex) {
        // Any nonzero index counts as weeks; for example, index 2 gives true, and getIndex then
        // reports 1.
        return selectedIndex != 0;
    }

    public static int getIndex() {
        return useWeeksForUpcomingDate ? 1 : 0;
    }

    public static boolean useWeeks() {
        return useWeeksForUpcomingDate;
    }

    public static void clear(Context context) {
        // Only the stored key is removed; the cached flag keeps its value until the next load.
        Preferences.remove(context, KEY);
    }

    public static void save(Context context, boolean useWeeks) {
        Preferences.putBool(context, KEY, useWeeks);
        useWeeksForUpcomingDate = useWeeks;
    }
}
