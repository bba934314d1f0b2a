package com.britevex.localcontacts.settings;

import android.content.Context;

import com.britevex.base.Preferences;

/**
 * Whether the app's own (local) contacts are used. On unless switched off.
 */
public class LocalContactsPreference {
	public static final String KEY = "com.britevex.localcontacts.settings.LocalContactsPreference";

	public static boolean isEnabled(Context context) {
		return Preferences.getBool(context, KEY, true);
	}

	public static void setEnabled(Context context, boolean enabled) {
		Preferences.putBool(context, KEY, enabled);
	}
}
