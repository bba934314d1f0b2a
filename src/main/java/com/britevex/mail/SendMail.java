package com.britevex.mail;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the user's mail app with recipients, subject and body filled in.
 */
public class SendMail {
	public static void startEmailIntent(Activity activity, String[] email, String heading, String message) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/html");
			intent.putExtra(Intent.EXTRA_EMAIL, email);
			intent.putExtra(Intent.EXTRA_SUBJECT, heading);
			intent.putExtra(Intent.EXTRA_TEXT, message);

			activity.startActivity(intent);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
