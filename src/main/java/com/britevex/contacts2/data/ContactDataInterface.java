package com.britevex.contacts2.data;

import com.britevex.contacts2.ContactDataSource;

/**
 * Defines methods to get and set common attributes of a ContactData object.
 */
public interface ContactDataInterface {

	/**
	 * May return null when an entry has no Android data.
	 */
	public AndroidCommonData getAndroidCommonData();
	
	public ContactDataSource getSource();
	
	public long getRowId();
	
	public void setRowId(long rowId);

	public long getContactId();

	public void setContactId(long contactId);

	public DataMimeType getDataType();
}
