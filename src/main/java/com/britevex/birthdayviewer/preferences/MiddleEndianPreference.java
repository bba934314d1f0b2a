/*
 * Holds whether dates are ordered month before day. The value is cached in a static field that
 * starts as true and is persisted as a boolean preference.
 */
package com.britevex.birthdayviewer.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.birthday.Preferences;

public class MiddleEndianPreference {
	
	protected static boolean monthDay = true;
	
	private static final String KEY = "MiddleEndianPreference";

	public static void load(Context context) {
		SharedPreferences pref = Preferences.get(context);
		// If the store is unavailable, load leaves the cached value as it was.
		if (pref!=null) {
			monthDay = pref.getBoolean(KEY, true);
		}
	}

	public static void save(Context context, boolean monthDay) {
		MiddleEndianPreference.monthDay = monthDay;
		com.britevex.birthday.Preferences.putBool(context, KEY, MiddleEndianPreference.monthDay);
	}

	public static boolean isMonthDay() { return monthDay; }

}
