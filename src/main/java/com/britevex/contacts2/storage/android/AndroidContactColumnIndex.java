/*
 * Records where the contact-level columns sit in a query cursor: id, lookup key, photo id,
 * visible-group flag, has-phone flag and display name. The names go into the projection set
 * through addColumnNames, and the positions are resolved afterwards with initColumnNameIndex. Each
 * getter returns 0 until that second call.
 */
package com.britevex.contacts2.storage.android;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.provider.ContactsContract.Contacts;

import java.util.Set;

public class AndroidContactColumnIndex {

	private int idIndex;
	private int lookupKeyIndex;

	private int photoIdIndex;
	private int inVisibleGroupIndex;
	private int hasPhoneNumberIndex;
	
    /**
     * Index of the display name column of the contact.
     */
    @SuppressWarnings("deprecation")
	private int displayNamePrimaryIndex;

	public int getIdIndex() {
		return idIndex;
	}

	public int getLookupKeyIndex() {
		return lookupKeyIndex;
	}
	
	public int getPhotoIdIndex() {
		return photoIdIndex;
	}

	public int getInVisibleGroupIndex() {
		return inVisibleGroupIndex;
	}

	public int getHasPhoneNumberIndex() {
		return hasPhoneNumberIndex;
	}

    @SuppressWarnings("deprecation")
	public int getDisplayNamePrimaryIndex() {
		return displayNamePrimaryIndex;
	}

	/**
	 * Adds six names to the set; a set caller can pass the same set to other column-index objects
	 * so duplicate names are kept once.
	 */
	@SuppressLint("InlinedApi")
	public void addColumnNames(Set<String> columnNames) {
		columnNames.add(Contacts._ID);
		columnNames.add(Contacts.LOOKUP_KEY);

		columnNames.add(Contacts.PHOTO_ID);		
		columnNames.add(Contacts.IN_VISIBLE_GROUP);
		columnNames.add(Contacts.HAS_PHONE_NUMBER);
		columnNames.add(Contacts.DISPLAY_NAME);

	}

	/**
	 * The display name position is taken from Contacts.DISPLAY_NAME, the same name addColumnNames
	 * adds, so the two methods stay in step.
	 */
	@SuppressLint("InlinedApi")
	public void initColumnNameIndex(Cursor cursor) {
		idIndex = cursor.getColumnIndexOrThrow(Contacts._ID);
		lookupKeyIndex = cursor.getColumnIndexOrThrow(Contacts.LOOKUP_KEY);
		
		photoIdIndex = cursor.getColumnIndexOrThrow(Contacts.PHOTO_ID);
		inVisibleGroupIndex = cursor.getColumnIndexOrThrow(Contacts.IN_VISIBLE_GROUP);
		hasPhoneNumberIndex = cursor.getColumnIndexOrThrow(Contacts.HAS_PHONE_NUMBER);
		displayNamePrimaryIndex = cursor.getColumnIndexOrThrow(Contacts.DISPLAY_NAME);
	}

}
