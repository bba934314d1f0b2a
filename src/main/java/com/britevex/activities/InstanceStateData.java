/*
 * Static helpers that read typed values from a possibly null saved-state Bundle, falling back to a
 * default, and write typed values into an out-state Bundle.
 */
package com.britevex.activities;

import android.os.Bundle;

public class InstanceStateData {
	/**
	 * A null Bundle, a missing key and a stored null string all yield defaultValue.
	 */
	public static String get(Bundle savedInstanceState,String tag,String defaultValue) {
		if(savedInstanceState!=null) {
			String tmp = savedInstanceState.getString(tag);
			if(tmp!=null) return tmp;
		}
		return defaultValue;
	}

	public static void put(Bundle outState,String tag,int value) {
		outState.putInt(tag, value);
	}

	public static void put(Bundle outState,String tag,String value) {
		outState.putString(tag, value);
	}
	
	/**
	 * Unlike the string getter, Bundle itself supplies the default when the key is absent.
	 */
	public static boolean get(Bundle savedInstanceState,String tag,boolean defaultValue) {
		if(savedInstanceState!=null) {
			boolean tmp = savedInstanceState.getBoolean(tag,defaultValue);
			return tmp;
		}
		return defaultValue;
	}

	public static int get(Bundle savedInstanceState,String tag,int defaultValue) {
		if(savedInstanceState!=null) {
			int tmp = savedInstanceState.getInt(tag,defaultValue);
			return tmp;
		}
		return defaultValue;
	}

	public static void put(Bundle outState,String tag,boolean value) {
		outState.putBoolean(tag, value);
	}
}
