/*
 * A Notification subclass that keeps the NotificationInfo it was built from, so code holding the
 * notification can read it back through getInfo.
 */
package com.britevex.notifications;

import android.app.Notification;

import com.britevex.contacts2.data.local.NotificationInfo;

public class TestableNotification extends Notification {
	NotificationInfo info;

	@SuppressWarnings("deprecation")
	public TestableNotification(int icon, CharSequence tickerText, long when, NotificationInfo info) {
		super(icon, tickerText, when);
		this.info=info;
	}

	public NotificationInfo getInfo() {
		return info;
	}

}
