/*
 * Reads, writes and removes a boolean debug override flag keyed by this class's fully qualified
 * name. Nothing is cached, so each load goes to the preference store.
 */
package com.britevex.birthdayviewer.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.birthday.Preferences;

public class OverrideDebugModePreference {

	protected static final String KEY = OverrideDebugModePreference.class.getName();
	protected static final boolean defaultValue = false;

	public static boolean load(Context context) {
		
		SharedPreferences pref = com.britevex.birthday.Preferences.get(context);
		// Returns false when the preference store is unavailable.
		if (pref!=null) {
			return pref.getBoolean(KEY, defaultValue);
		}
		return defaultValue;
	}

	public static void save(Context context, boolean isEnabled) {
		com.britevex.birthday.Preferences.putBool(context, KEY, isEnabled);
	}

	public static void clear(Context context) {
		// Removal commits through an editor, which writes synchronously; when no editor is
		// returned, nothing happens.
		SharedPreferences.Editor edit = com.britevex.birthday.Preferences.getEditor(context);
		if (edit!=null) {
			edit.remove(KEY);
			edit.commit();
		}
	}

}
