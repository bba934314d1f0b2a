/*
 * Stores whether the widget shows contact photos as a boolean preference under a fixed string key.
 * It reads as true when the key is absent, and nothing is cached in memory.
 */
package com.britevex.birthdayviewer.preferences;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class WidgetShowPhotoPreference {
	public static final boolean DEFAULT = true;
	static final String KEY = "com.britevex.contacts.WidgetShowPhotoPreference";

	public static boolean load(Context context) {
		boolean notificationEnabled = com.britevex.birthday.Preferences.getBool(context, KEY, DEFAULT);
		return notificationEnabled;
	}
	
	public static void save(Context context, boolean isEnabled) {
		com.britevex.birthday.Preferences.putBool(context, KEY, isEnabled);
	}
	
	public static void clear(Context context) {
		com.britevex.birthday.Preferences.remove(context, KEY);
	}

}
