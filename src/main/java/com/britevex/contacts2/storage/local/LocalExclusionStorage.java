/*
 * Represents exclusions as data rows with no fields. Only the row id and contact id columns are
 * selected and no index is cached. fromCursor returns a new empty Exclusion for every row, and
 * toContentValues returns null for any input.
 */
package com.britevex.contacts2.storage.local;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.Exclusion;

import java.util.Set;

public class LocalExclusionStorage extends LocalStorageBase {

	public LocalExclusionStorage() {
		super(DataMimeType.EXCLUSION);
	}

	@Override public void addColumnNames(Set<String> fieldNames) {
		fieldNames.add("data_id");
		fieldNames.add("contact_id_foreign_key");
	}

	@Override public void initColumnNameIndex(Cursor cursor) {
	}

	@Override public ContactDataInterface fromCursor(Cursor cursor) {
		return new Exclusion();
	}

	@Override public ContentValues toContentValues(ContactDataInterface contactData) {
		return null;
	}
}
