package com.britevex.preferences.access;

import android.content.Context;

import com.britevex.base.Preferences;

/**
 * Whether a vCard export also writes the app's own X- tags. Off unless switched on.
 */
public class PrivateTagsPreference {
	public static final String KEY = "com.britevex.preferences.access.PrivateTagsPreference";

	public static boolean isEnabled(Context context) {
		return Preferences.getBool(context, KEY, false);
	}

	public static void setEnabled(Context context, boolean enabled) {
		Preferences.putBool(context, KEY, enabled);
	}
}
