/*
 * Stores whether upcoming dates are shown in weeks rather than days, as a boolean preference
 * mirrored in a static field. Callers may work with a selection index: save(int) maps index 0 to
 * days and any other index to weeks, and getIndex maps back to 0 or 1.
 */
package com.britevex.birthdayviewer.preferences;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class DaysOrWeeksPreference 
{
	public static final boolean DEFAULT = false;
	
	protected static boolean useWeeksForUpcomingDate = DEFAULT;
	private static final String KEY = "useWeeksForUpcomingDate";

	public static boolean load(Context context) 
	{
		useWeeksForUpcomingDate = com.britevex.birthday.Preferences.getBool(context, KEY, DEFAULT);
		return useWeeksForUpcomingDate;
	}

	public static void save(Context context, int selectedIndex) 
	{
		useWeeksForUpcomingDate = indexToBool(selectedIndex);
		com.britevex.birthday.Preferences.putBool(context, KEY, useWeeksForUpcomingDate);
	}
	
	private static boolean indexToBool(int selectedIndex) {
		// Example: index 2 becomes true, and getIndex then returns 1, not 2.
		return selectedIndex !=0;
	}

	public static int getIndex() {
		return (useWeeksForUpcomingDate?1:0);
	}

	public static boolean useWeeks() {
		return useWeeksForUpcomingDate;
	}
	
	/**
	 * Only the stored key is removed; the static field keeps its value until the next load or
	 * save.
	 */
	public static void clear(Context context)
	{
		com.britevex.birthday.Preferences.remove(context, KEY);
	}

	public static void save(Context context, boolean useWeeks) 
	{
		com.britevex.birthday.Preferences.putBool(context, KEY, useWeeks);
		useWeeksForUpcomingDate = useWeeks;
	}
	
}
