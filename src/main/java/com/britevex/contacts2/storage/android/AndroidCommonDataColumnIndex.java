/*
 * Records where the columns shared by every contact data row sit in a query cursor: account type,
 * row id, contact id, raw contact id, the two primary flags, data version and primary sort key.
 * First addColumnNames puts these names into the projection set. The query runs, then
 * initColumnNameIndex resolves each name against the cursor it returned. Until that call every
 * getter returns 0, because Java initialises int fields to 0.
 */
package com.britevex.contacts2.storage.android;

import android.database.Cursor;
import android.provider.ContactsContract.Data;

import java.util.Set;

public class AndroidCommonDataColumnIndex {
	private int accountTypeIndex;
	
	private int idIndex;

	private int contactIdIndex;
	
	private int rawContactIdIndex;

	private int isPrimaryIndex;
	private int isSuperPrimaryIndex;
	
	private int dataVersionIndex;
	
	private int sortKeyPrimaryIndex;

	public int getAccountTypeIndex() {
		return accountTypeIndex;
	}

	public int getIdIndex() {
		return idIndex;
	}

	public int getContactIdIndex() {
		return contactIdIndex;
	}

	public int getRawContactIdIndex() {
		return rawContactIdIndex;
	}

	public int getIsPrimaryIndex() {
		return isPrimaryIndex;
	}

	public int getIsSuperPrimaryIndex() {
		return isSuperPrimaryIndex;
	}

	public int getDataVersionIndex() {
		return dataVersionIndex;
	}
	
	public int getSortKeyPrimaryIndex() {
		return sortKeyPrimaryIndex;
	}

	public void addColumnNames(Set<String> columnNames) {
		// This column is added by its literal name, so the same literal must be used in the lookup
		// in initColumnNameIndex.
		columnNames.add("account_type");
		
		columnNames.add(Data._ID);
		columnNames.add(Data.CONTACT_ID);
		
		columnNames.add(Data.RAW_CONTACT_ID);

		columnNames.add(Data.IS_PRIMARY);
		columnNames.add(Data.IS_SUPER_PRIMARY);
		
		columnNames.add(Data.DATA_VERSION);
		
		columnNames.add(Data.SORT_KEY_PRIMARY);
	}

	/**
	 * getColumnIndexOrThrow throws IllegalArgumentException for any missing name, so the cursor
	 * must come from a projection that held at least the names added by addColumnNames.
	 */
	public void initColumnNameIndex(Cursor cursor) {
		accountTypeIndex = cursor.getColumnIndexOrThrow("account_type");
		
		idIndex = cursor.getColumnIndexOrThrow(Data._ID);
		contactIdIndex = cursor.getColumnIndexOrThrow(Data.CONTACT_ID);
		
		rawContactIdIndex = cursor.getColumnIndexOrThrow(Data.RAW_CONTACT_ID);

		isPrimaryIndex = cursor.getColumnIndexOrThrow(Data.IS_PRIMARY);
		isSuperPrimaryIndex = cursor.getColumnIndexOrThrow(Data.IS_SUPER_PRIMARY);
		
		dataVersionIndex = cursor.getColumnIndexOrThrow(Data.DATA_VERSION);
		
		sortKeyPrimaryIndex = cursor.getColumnIndexOrThrow(Data.SORT_KEY_PRIMARY);
	}
}
