package com.britevex.standardfragments;

import android.app.Activity;

/**
 * Opens a link outside the application, in the same way as HelpLauncher.
 */
public class ExternalLinkLauncher {
	public static void openLink(Activity activity, String url) {
		HelpLauncher.launch(activity, url);
	}
}
