package com.britevex.notifications.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.contacts2.storage.local.db.LocalContactDatabase;
import com.britevex.contacts2.storage.local.db.NotificationInfos;

/**
 * Delete intent of a notification (Notifications.createDeleteIntent): the user swiped it away, so
 * its stored record is marked as removed.
 */
public class OnNotificationDeleted extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int requestCode = intent.getIntExtra("requestcode", NotificationInfos.UNDEFINED_REQUEST_ID);

		LocalContactDatabase ldb = new LocalContactDatabase();
		SQLiteDatabase db = ldb.openDB(context);

		NotificationInfos.markAsRemoved(db, requestCode);

		ldb.close();
	}
}
