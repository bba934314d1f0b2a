/*
 * Handles rows of the EXCLUSION data type. Only the shared column names are requested, and no
 * positions are resolved. Every row read becomes a new Exclusion, with no values taken from the
 * cursor.
 */
package com.britevex.contacts2.storage.android;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.Exclusion;

import java.util.Set;

public class AndroidExclusionStorage extends AndroidStorageBase {
	public AndroidExclusionStorage() {
		super(DataMimeType.EXCLUSION);
	}

	@Override
	public void addColumnNames(Set<String> columnNames) {
		addCommonColumnNames(columnNames);
	}

	@Override
	public void initColumnNameIndex(Cursor c) {
	}

	@Override
	public ContactDataInterface fromCursor(Cursor c) {
		return new Exclusion();
	}

	@Override
	public ContentValues toContentValues(ContactDataInterface contactDataInterface) {
		return null;
	}

}
