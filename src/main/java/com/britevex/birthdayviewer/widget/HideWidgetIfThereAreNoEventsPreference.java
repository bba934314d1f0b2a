/*
 * Saves, loads and removes a boolean flag for hiding the widget when there are no events. The flag
 * is keyed by this class's fully qualified name and reads as false when the key is missing.
 */
package com.britevex.birthdayviewer.widget;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class HideWidgetIfThereAreNoEventsPreference {

	protected static final String KEY = HideWidgetIfThereAreNoEventsPreference.class.getName();
	
	public static void save(Context context, boolean value) {
		com.britevex.birthday.Preferences.putBool(context,KEY, value);
	}

	public static boolean load(Context context) {
		boolean value = com.britevex.birthday.Preferences.getBool(context,KEY, false);
		return value;
	}

	public static void clear(Context context) {
		com.britevex.birthday.Preferences.remove(context,KEY);
	}

}
