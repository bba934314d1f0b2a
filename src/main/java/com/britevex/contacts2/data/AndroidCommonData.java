/*
 * Holds the common columns of one Android contact data row, which fromCursor fills using the
 * column positions from an AndroidCommonDataColumnIndex. The ids stay INVALID_ID until they are
 * read or set. toContentValues writes back only the raw contact id. ContactDataBase keeps one of
 * these and takes its row and contact ids from it.
 */
package com.britevex.contacts2.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.storage.android.AndroidCommonDataColumnIndex;
import com.britevex.utils.StringUtils;

public class AndroidCommonData implements ContactDataInterface {

	protected int dataVersion;

	public final static String SORT_KEY_PRIMARY = "sort_key";
	
	protected int isPrimary;
	
	protected int isSuperPrimary;
	
	protected String mimeType;
	
	protected String accountType;

	protected long id = DatabaseStandards.INVALID_ID;
	protected long contactId = DatabaseStandards.INVALID_ID;
	protected long rawContactId = DatabaseStandards.INVALID_ID;
	protected String sortKeyPrimary;

	/**
	 * Reads the row the cursor currently points at, so the caller must move the cursor to a valid
	 * row first. Only accountType goes through StringUtils.ensureNotNull; sortKeyPrimary is stored
	 * as read.
	 */
	public static AndroidCommonData fromCursor (Cursor cursor, AndroidCommonDataColumnIndex index) {
		AndroidCommonData data = new AndroidCommonData();
		
		data.accountType = StringUtils.ensureNotNull(cursor.getString(index.getAccountTypeIndex()));
		data.id = cursor.getLong(index.getIdIndex());
		data.contactId = cursor.getLong(index.getContactIdIndex());
		data.rawContactId = cursor.getLong(index.getRawContactIdIndex());
		data.isPrimary = cursor.getInt(index.getIsPrimaryIndex());		
		data.isSuperPrimary = cursor.getInt(index.getIsSuperPrimaryIndex());
		data.dataVersion = cursor.getInt(index.getDataVersionIndex());
		data.sortKeyPrimary = cursor.getString(index.getSortKeyPrimaryIndex());
		
		return data;
	}
	
	public ContentValues toContentValues(ContactDataInterface data) {
		ContentValues cv = new ContentValues();
		
		// raw_contact_id is left out while the id is still INVALID_ID (-1), so -1 is never written
		// to that column.
		if (rawContactId != DatabaseStandards.INVALID_ID)
			cv.put("raw_contact_id", rawContactId);
		
		return cv;
	}
	
	public long getContactId() {
		return contactId;
	}

	public ContactDataSource getSource() {
		return null;
	}

	public long getRowId() {
		return id;
	}

	public void setRowId(long rowId) {
		this.id = rowId;
	}

	@Override
	public AndroidCommonData getAndroidCommonData() {
		return null;
	}

	@Override
	public DataMimeType getDataType() {
		return null;
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public String getAccountType() {
		return accountType;
	}

	public long getRawContactId() {
		return rawContactId;
	}

	public String getSortKeyPrimary() {
		return sortKeyPrimary;
	}

	public void setRawContactId(long rawContactId) {
		this.rawContactId = rawContactId;
	}

	public void setSortKeyPrimary(String sortKeyPrimary) {
		this.sortKeyPrimary = sortKeyPrimary;
	}

}
