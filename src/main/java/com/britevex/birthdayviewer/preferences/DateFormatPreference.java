/*
 * Caches the date format code in a static int and persists it as an int preference. getDateFormat
 * returns the cached value, which stays 0 until load or save runs.
 */
package com.britevex.birthdayviewer.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.birthday.Preferences;

public class DateFormatPreference {
	static int dateFormat = 0;
	public static final String DATE_FORMAT = "DateFormat";

	public static int load(Context context) {
		SharedPreferences pref = com.britevex.birthday.Preferences.get(context);
		// With no preference store available, 0 is returned and the cached field is left
		// unchanged.
		if (pref==null) {
			return 0;
		}
		// The cached value is the fallback, so a missing key keeps whatever was set before rather
		// than forcing 0.
		dateFormat = pref.getInt(DATE_FORMAT, dateFormat);
		return dateFormat;
	}

	public static void save(Context context, int dateFormat) {
		DateFormatPreference.dateFormat = dateFormat;
		com.britevex.birthday.Preferences.putInt(context, DATE_FORMAT, DateFormatPreference.dateFormat);		
	}

	public static void clear(Context context) {
		DateFormatPreference.dateFormat = 0;
		com.britevex.birthday.Preferences.remove(context, DATE_FORMAT);
	}

	public static int getDateFormat() {
		return dateFormat;
	}

}
