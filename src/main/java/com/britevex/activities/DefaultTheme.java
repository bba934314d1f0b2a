/*
 * Stores, reads and clears a single boolean preference keyed by this class's name, which chooses
 * between the two app themes; an absent value reads as true. isThemingAllowed returns false below
 * Honeycomb and otherwise defers to the license check for the default theme feature.
 */
package com.britevex.activities;

import android.content.Context;
import android.os.Build;

import com.britevex.birthday.Preferences;
import com.britevex.licenses.LicenseFeatures;
import com.britevex.licenses.LicenseManager;

public class DefaultTheme {
	protected final static String KEY = DefaultTheme.class.getName();
	
	public static void save(Context context, boolean value) {
		Preferences.putBool(context, KEY, value);
	}

    public static boolean load(Context context) {
    	boolean value = Preferences.getBool(context, KEY, true);
    	return value;
    }
    
    public static void clear(Context context) {
    	Preferences.remove(context, KEY);
    }
    
    public static boolean isThemingAllowed(Context context) {
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) return false;
    	return LicenseManager.isLicensed(context, LicenseFeatures.DEFAULT_THEME_LICENSE);
    }
}
