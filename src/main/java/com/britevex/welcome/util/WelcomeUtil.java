package com.britevex.welcome.util;

import android.content.Context;

import com.britevex.welcome.preferences.WelcomeScreenShown;

public class WelcomeUtil {
	/**
	 * Stores whether the welcome screen has been shown, in the same place WelcomeScreenShown
	 * reads it.
	 */
	public static void setWelcomePageShown(Context context, boolean shown) {
		WelcomeScreenShown.save(context, shown);
	}
}
