/*
 * Contract for a per-MIME-type mapper between cursor rows and contact data objects, which also
 * reports the columns it needs and the source it serves.
 */
package com.britevex.contacts2.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.ContactDataSource;

import java.util.Set;

public interface StorageInterface {
	
	void initColumnNameIndex(Cursor cursor);

    ContactDataInterface fromCursor(Cursor cursor);
    ContentValues toContentValues(ContactDataInterface contactData);

    DataMimeType getType();

	void addColumnNames(Set<String> allColumnNames);

    ContactDataSource getSource();
}
