/*
 * Loads every stored notification record from the local contact database on a background thread,
 * then attaches the matching contact to each record. The database is opened through the task's own
 * context, read, and closed in a finally block before any contacts are resolved, so contact
 * lookups run with the database already closed.
 */
package com.britevex.notifications.tasks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.activities.TestableAsyncTask;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.android.LookupKeys;
import com.britevex.contacts2.data.local.NotificationInfo;
import com.britevex.contacts2.storage.ReadContacts;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;
import com.britevex.contacts2.storage.local.db.NotificationInfos;

import java.util.ArrayList;
import java.util.Set;

public class GetNotificationsTask extends TestableAsyncTask<SQLiteDatabase, Integer, ArrayList<NotificationInfo>> {
	
	Context context;
	
	public GetNotificationsTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected ArrayList<NotificationInfo> doInBackground(
			SQLiteDatabase... params) {
		LocalContactDatabase fb_db = new LocalContactDatabase();
		SQLiteDatabase db = fb_db.openDB(context);
		ArrayList<NotificationInfo> result;
		try {
			// A task cancelled before the read returns an empty list, and the finally block still
			// closes the database.
			if (isCancelled()) return new ArrayList<NotificationInfo>();
			result = NotificationInfos.getAll(db);
		}
		finally {
			fb_db.close();
		}
				
		for (NotificationInfo info:result) {
			// The stored lookup key string is turned into a set, and together with the local id it
			// selects the contact.
			Set<String> lookupKeys = LookupKeys.fromString(info.getAndroidContactLookupKey());
			long localContactId = info.getContactId();
			Contact contact = ReadContacts.getContact(context,lookupKeys,localContactId);
			info.setContact(contact);
		}
			
		return result;
	}
	
	
}
