package com.britevex.birthday;

import android.app.Activity;
import android.widget.Toast;

import com.britevex.utils.Screenshot;

/**
 * Takes a screen shot of the activity's window and tells the user where it was saved. A failed
 * shot is reported by Screenshot itself.
 */
public class TakeAndToast {
	public static void take(Activity activity, String filename) {
		String path = Screenshot.take(activity, filename);
		if (path.length() > 0)
			Toast.makeText(activity, "Screen shot saved: " + path, Toast.LENGTH_LONG).show();
	}
}
