/*
 * Maps email rows of the joined contact query to EMail objects and back. addColumnNames supplies
 * the columns to select, and initColumnNameIndex must run on the resulting cursor before
 * fromCursor, which reads the current row through the cached indexes. toContentValues writes only
 * address, type and label.
 */
package com.britevex.contacts2.storage.local;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.EMail;
import com.britevex.contacts2.storage.local.db.EMails;

import java.util.Set;

public class LocalEmailStorage extends LocalStorageBase {
	/**
	 * Column positions cached by initColumnNameIndex. They hold only for the cursor they were read
	 * from.
	 */
	private int idIndex;
	private int contactIdIndex;
	private int addressIndex;
	private int typeIndex;
	private int labelIndex;

	public LocalEmailStorage() {
		super(DataMimeType.EMAIL);
	}

	@Override public void addColumnNames(Set<String> fieldNames) {
		fieldNames.add("data_id");
		fieldNames.add("contact_id_foreign_key");
        fieldNames.add(EMails.ADDRESS);
        fieldNames.add(EMails.TYPE);
        fieldNames.add(EMails.LABEL);
	}

	@Override public void initColumnNameIndex(Cursor cursor) {
		// getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, for
		// example if the query was built without these names.
		idIndex = cursor.getColumnIndexOrThrow("data_id");
		contactIdIndex = cursor.getColumnIndexOrThrow("contact_id_foreign_key");
		addressIndex = cursor.getColumnIndexOrThrow(EMails.ADDRESS);
		typeIndex = cursor.getColumnIndexOrThrow(EMails.TYPE);
		labelIndex = cursor.getColumnIndexOrThrow(EMails.LABEL);
	}

	@Override public ContactDataInterface fromCursor(Cursor cursor) {
		String address;
		int type;
		String label;
		EMail eMail = null;
		
		long id = cursor.getLong(idIndex);
		long contactId = cursor.getLong(contactIdIndex);

		address = cursor.getString(addressIndex);
		type = cursor.getInt(typeIndex);
		label = cursor.getString(labelIndex);

		eMail = new EMail(id, contactId, address, type, label);
		return eMail;
	}

	@Override public ContentValues toContentValues(ContactDataInterface contactData) {
		EMail eMail = (EMail)contactData;
		ContentValues values;

		// A null item gives null rather than empty values. The row id and contact id are never
		// written here.
		if (eMail==null) values=null;
		else {
			values = new ContentValues();
			values.put(EMails.ADDRESS, eMail.getAddress());
	        values.put(EMails.TYPE, eMail.getType());
	        values.put(EMails.LABEL, eMail.getLabel());
		}
		
		return values;
	}
}
