/*
 * Gives every Android data-type storage its DataMimeType, and ties each one to the
 * ContactDataSource.ANDROID source through StorageBase. Each storage instance owns its own
 * AndroidCommonDataColumnIndex. The helpers used by subclasses delegate to it, so shared column
 * positions are resolved separately for each storage.
 */
package com.britevex.contacts2.storage.android;

import android.database.Cursor;

import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.StorageBase;

import java.util.Set;

public abstract class AndroidStorageBase extends StorageBase {
	AndroidCommonDataColumnIndex commonIndex;
	
	public AndroidStorageBase(DataMimeType dataMimeType) {
		super(dataMimeType,ContactDataSource.ANDROID);
		
		commonIndex = new AndroidCommonDataColumnIndex();
	}

	void addCommonColumnNames(Set<String> columnNames) {
		commonIndex.addColumnNames(columnNames);
	}

	void initCommonColumnNameIndex(Cursor c) {
		commonIndex.initColumnNameIndex(c);
	}

	AndroidCommonDataColumnIndex getCommonIndex() {
		return commonIndex;
	}

}
