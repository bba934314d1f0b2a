/*
 * Stores a shutdown time in milliseconds under one preference key. load returns -1 when nothing is
 * saved, and clear removes the key so the next load gives -1 again.
 */
package com.britevex.notifications;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class ShutdownTimePreference {
	
	public static final long DEFAULT = -1;
	
	static final String KEY = "com.britevex.notifications.ShutdownTimePreference";

	public static long load(Context context) {
		long shutdownTimeInMS = Preferences.getLong(context, KEY, DEFAULT);
		return shutdownTimeInMS;
	}

	public static void save(Context context, long shutdownTimeInMS) {
    	Preferences.putLong(context, KEY, shutdownTimeInMS);
	}

	public static void clear(Context context) {
		Preferences.remove(context, KEY);
	}
}
