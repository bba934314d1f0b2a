/*
 * Compares Build.VERSION.SDK_INT, the API level of the running device, with fixed version codes so
 * callers can branch on the platform they run on.
 */
package com.britevex.utils;

import android.os.Build;

/**
 * Checks of the API level the app runs on.
 */
public class ApiLevel {
	public static boolean atLeastApiLevel8() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	public static boolean atLeastApiLevel9() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean atLeastApiLevel11() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean atLeastApiLevel14() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/**
	 * The negation of atLeastApiLevel8, so true only below FROYO, API level 8.
	 */
	public static boolean lessThan8() {
		return !atLeastApiLevel8();
	}
}
