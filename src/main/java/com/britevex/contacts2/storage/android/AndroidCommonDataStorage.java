/*
 * Covers just the common columns under the UNDEFINED mime type. Column-name collection and cursor
 * index setup go to the base class's common helpers, while both the cursor conversion and the
 * content-value conversion return null.
 */
package com.britevex.contacts2.storage.android;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;

import java.util.Set;

public class AndroidCommonDataStorage extends AndroidStorageBase {
    public AndroidCommonDataStorage() {
        super(DataMimeType.UNDEFINED);
    }

    @Override
    public void addColumnNames(Set<String> columnNames) {
        addCommonColumnNames(columnNames);
    }

    @Override
    public void initColumnNameIndex(Cursor c) {
        initCommonColumnNameIndex(c);
    }

    @Override
    public ContactDataInterface fromCursor(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues toContentValues(ContactDataInterface contactData) {
        return null;
    }
}
