/*
 * Maps rows that link a local contact to an Android system contact, holding its lookup key,
 * display name, photo-source flag, merge state and display-name source. fromCursor reads these
 * through indexes cached by initColumnNameIndex and stores the enums and the flag as text.
 * toContentValues writes them back together with the contact id and this type's mimetype.
 */
package com.britevex.contacts2.storage.local;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.local.LinkToAndroidContact;
import com.britevex.contacts2.storage.local.db.LinkToAndroidContacts;

import java.util.Set;

public class LocalLinkToAndroidContactStorage extends LocalStorageBase {

	/**
	 * Column positions cached by initColumnNameIndex. They hold only for the cursor passed to it.
	 */
	private int idIndex;
	private int contactIdIndex;
	private int lookupKeyIndex;
	private int displayNameIndex;
	private int isPhotoSourceIndex;
	private int mergeStateIndex;
	private int displayNameSourceIndex;

	public LocalLinkToAndroidContactStorage() {
		super(DataMimeType.LINK_TO_ANDROID_CONTACT);
	}

	@Override
	public void addColumnNames(Set<String> fieldNames) {
		fieldNames.add("data_id");
		fieldNames.add("contact_id_foreign_key");
		
		fieldNames.add(LinkToAndroidContacts.CONTACT_LOOKUP_KEY);
		fieldNames.add(LinkToAndroidContacts.CONTACT_DISPLAY_NAME);
		fieldNames.add(LinkToAndroidContacts.PHOTO_SOURCE);
		fieldNames.add(LinkToAndroidContacts.MERGE_STATE);
		fieldNames.add(LinkToAndroidContacts.DISPLAY_NAME_SOURCE);
	}

	@Override
	public void initColumnNameIndex(Cursor cursor) {
		idIndex = cursor.getColumnIndexOrThrow("data_id");
		contactIdIndex = cursor.getColumnIndexOrThrow("contact_id_foreign_key");
		lookupKeyIndex = cursor.getColumnIndexOrThrow(LinkToAndroidContacts.CONTACT_LOOKUP_KEY);
		displayNameIndex = cursor.getColumnIndexOrThrow(LinkToAndroidContacts.CONTACT_DISPLAY_NAME);
		isPhotoSourceIndex = cursor.getColumnIndexOrThrow(LinkToAndroidContacts.PHOTO_SOURCE);
		mergeStateIndex = cursor.getColumnIndexOrThrow(LinkToAndroidContacts.MERGE_STATE);
		displayNameSourceIndex = cursor.getColumnIndexOrThrow(LinkToAndroidContacts.DISPLAY_NAME_SOURCE);
	}

	@Override
	public ContactDataInterface fromCursor(Cursor cursor) {
		long id;
		long contactId;
		String lookupKey;
		String displayName;
		boolean isPhotoSource;
		LinkToAndroidContact link;
		LinkToAndroidContact.MergeState mergeState;
		LinkToAndroidContact.DisplayNameSource displayNameSource;
		
		id = cursor.getLong(idIndex);
		contactId = cursor.getLong(contactIdIndex);
		lookupKey = cursor.getString(lookupKeyIndex);
		displayName = cursor.getString(displayNameIndex);
		// Boolean.valueOf gives true only for "true" in any letter case. Null or any other text
		// gives false.
		isPhotoSource = Boolean.valueOf(cursor.getString(isPhotoSourceIndex));
		// Both enum reads need the exact constant name. Null or unknown text throws.
		mergeState = LinkToAndroidContact.MergeState.valueOf(cursor.getString(mergeStateIndex));
		displayNameSource = LinkToAndroidContact.DisplayNameSource.valueOf(cursor.getString(displayNameSourceIndex));
		
		// The photo-source flag is not a constructor argument, so it is set afterwards.
		link = new LinkToAndroidContact(id, contactId, lookupKey, displayName, mergeState, displayNameSource);
		link.setPhotoSource(isPhotoSource);
		
		return link;
	}

	@Override
	public ContentValues toContentValues(ContactDataInterface contactData) {
		ContentValues result;
		LinkToAndroidContact data = (LinkToAndroidContact)contactData;
		
		// The null test comes before any use of data. Casting a null reference does not throw.
		if (contactData==null) result=null;
		else {
			result = new ContentValues();
			
			// Unlike the email, event and friend storages in this package, this one also writes
			// the contact id.
			result.put("contact_id_foreign_key",contactData.getContactId());
			result.put("mimetype", "com.britevex.friend.LinkToAndroidContact");
			result.put(LinkToAndroidContacts.CONTACT_DISPLAY_NAME, data.getDisplayName());
			result.put(LinkToAndroidContacts.CONTACT_LOOKUP_KEY, data.getLookupKey());
			// Reading back through valueOf in fromCursor only works while toString returns the
			// constant name.
			result.put(LinkToAndroidContacts.MERGE_STATE, data.getMergeState().toString());
			result.put(LinkToAndroidContacts.DISPLAY_NAME_SOURCE, data.getDisplayNameSource().toString());
			result.put(LinkToAndroidContacts.PHOTO_SOURCE, Boolean.toString(data.isPhotoSource()));
		}
		
		return result;
	}

}
