package com.britevex.standardfragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.britevex.standardfragments.ResourceIds.LabelIds;

/**
 * Opens help pages and other web pages in the browser.
 */
public class HelpLauncher {

	/**
	 * Shows the help page whose URL is the given string resource.
	 */
	public static void show(Activity activity, int helpResourceId) {
		openUrl(activity, helpResourceId);
	}

	public static void openUrl(Activity activity, int urlResourceId) {
		openUrl(activity, activity.getString(urlResourceId));
	}

	public static void openUrl(Activity activity, String url) {
		launch(activity, url);
	}

	/**
	 * The activity starts the page, so a MockedFragmentActivity hands it to its ActivityHost. Without
	 * a browser a toast says so.
	 */
	public static void launch(Activity activity, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));

		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, LabelIds.help_browser_not_available, Toast.LENGTH_LONG).show();
		}
	}
}
