package com.britevex.preferences.access;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The WRITE_CONTACTS permission: whether it is granted, and asking for it (Android 6 and later).
 */
public class ContactsWritePermission {
	public static boolean isGranted(Activity activity) {
		return activity.checkCallingOrSelfPermission(Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
	}

	public static void request(Activity activity, int requestCode) {
		if (Build.VERSION.SDK_INT >= 23)
			activity.requestPermissions(new String[]{Manifest.permission.WRITE_CONTACTS}, requestCode);
	}
}
