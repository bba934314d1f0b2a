package com.britevex.contacts.db;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries on the Android contacts provider through one ContentResolver.
 */
public class Query {
	protected ContentResolver cr;

	public Query(ContentResolver cr) {
		this.cr = cr;
	}

	/**
	 * The ids of the raw contacts that make up the contact; empty when there are none.
	 */
	public List<Long> getRawIdFromID(String contactId) {
		List<Long> result = new ArrayList<Long>();
		Cursor cursor = cr.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID }, RawContacts.CONTACT_ID + "=?", new String[] { contactId }, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) result.add(cursor.getLong(0));
			} finally {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Every event data row with its contact's display name and the date text (data1), sorted by
	 * display name. The caller owns the cursor, which may be null.
	 */
	public Cursor getAllEvents() {
		String[] projection = new String[] { ContactsContract.Data._ID, ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME, Event.START_DATE, Event.TYPE, Event.LABEL };
		return cr.query(ContactsContract.Data.CONTENT_URI, projection, ContactsContract.Data.MIMETYPE + "=?", new String[] { Event.CONTENT_ITEM_TYPE }, ContactsContract.Data.DISPLAY_NAME);
	}
}
