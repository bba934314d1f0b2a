package com.britevex.contacts2.data;

import com.britevex.contacts2.ContactDataSource;

/**
 * Contains basic data that should appear in every ContactData object.
 */
public class ContactDataBase implements ContactDataInterface {

	protected ContactDataSource source;

	protected long rowId = DatabaseStandards.INVALID_ID; // id of this entry

	protected long contactId = DatabaseStandards.INVALID_ID; // id of the contact

	protected AndroidCommonData androidCommonData;
	
	protected DataMimeType dataMimeType;
	
	// constructor to restore an object from the internal database
	public ContactDataBase(ContactDataSource source, DataMimeType dataMimeType, long rowId, long contactId, AndroidCommonData acd) {
		this.dataMimeType = dataMimeType;
		this.source = source;
		this.rowId = rowId;
		this.contactId = contactId;
		this.androidCommonData = acd;
	}

	// constructor to copy the object from the Android contact list
	public ContactDataBase(DataMimeType dataMimeType, AndroidCommonData acd) {
		this.dataMimeType = dataMimeType;
		this.source = ContactDataSource.ANDROID;
		
		this.rowId = (acd != null) ? acd.getRowId() : DatabaseStandards.INVALID_ID; 
		this.contactId = (acd != null) ? acd.getContactId() : DatabaseStandards.INVALID_ID;
		this.androidCommonData = acd;
	}

	public AndroidCommonData getAndroidCommonData() {
		return androidCommonData;
	}
	
	@Override
	public ContactDataSource getSource() {
		return this.source;
	}

	@Override
	public long getRowId() {
		return rowId;
	}

	@Override
	public long getContactId() {
		return contactId;
	}

	@Override
	public void setRowId(long rowId) {
		this.rowId = rowId;
	}

	@Override
	public DataMimeType getDataType() {
		return dataMimeType;
	}

	@Override
	public void setContactId(long contactId) {
		this.contactId = contactId;
	}
}
