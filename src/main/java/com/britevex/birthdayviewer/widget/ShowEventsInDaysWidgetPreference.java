/*
 * Saves, loads and removes an int day count for the widget under the class's full name. A missing
 * key loads as 0, and values pass through without any range check.
 */
package com.britevex.birthdayviewer.widget;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class ShowEventsInDaysWidgetPreference {

	private static final String KEY = ShowEventsInDaysWidgetPreference.class.getName();
	
	public static void save(Context context, int numberOfDays) {
		com.britevex.birthday.Preferences.putInt(context, KEY, numberOfDays);
	}

	public static int load(Context context) {
		int value = com.britevex.birthday.Preferences.getInt(context, KEY, 0);
		return value;
	}

	public static void clear(Context context) {
		Preferences.remove(context, KEY);
	}

}
