/*
 * Persists the widget transparency flag as a boolean keyed by the class name, defaulting to false.
 * load can still read a value that was stored as text.
 */
package com.britevex.birthdayviewer.preferences;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class WidgetTransparencyPreference {
	static final boolean DEFAULT = false;
	public static final String KEY = WidgetTransparencyPreference.class.getName();

	public static boolean load(Context context) 
	{
		boolean notificationEnabled = DEFAULT;
		try
		{
			// The catch covers a ClassCastException from reading the key as a boolean. The value
			// is then read as a string and parsed, so only "true", in any letter case, gives true.
			notificationEnabled = com.britevex.birthday.Preferences.getBool(context, KEY, DEFAULT);
		}
		catch (ClassCastException e)
		{
			// Older versions may have stored the value as a string
			String value = com.britevex.birthday.Preferences.getString(context, KEY, Boolean.toString(DEFAULT));
			notificationEnabled = Boolean.parseBoolean(value);
		}
		
		return notificationEnabled;
	}

	public static void save(Context context, boolean isEnabled) {
		com.britevex.birthday.Preferences.putBool(context, KEY, isEnabled);
	}

	public static void clear(Context context) {
		com.britevex.birthday.Preferences.remove(context, KEY);
	}

}
