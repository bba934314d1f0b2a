/*
 * An email address entry of a contact, either restored from local storage or copied from an
 * Android data row, with its address offered as merge data.
 */
package com.britevex.contacts2.data;

import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.merge.MergeByTypeInterface;

public class EMail extends ContactDataBase implements MergeByTypeInterface {

	protected String address;
	
	protected int type;
	
	protected String label;

	/**
	 * Local entries carry no AndroidCommonData.
	 */
	public EMail(long rowId, long contactId, String address, int type, String label) {
		super(ContactDataSource.LOCAL,DataMimeType.EMAIL,rowId,contactId,null);
		
		this.address = address;
		this.label = label;
		this.type = type;		
	}
	
	/**
	 * acd must not be null, since its row and contact ids are read before the object is built.
	 */
	public EMail(String address, int type, String label, AndroidCommonData acd) {
		super(ContactDataSource.ANDROID,DataMimeType.EMAIL,acd.getRowId(),acd.getContactId(),acd);
		
		this.address = address;
		this.label = label;
		this.type = type;
	};
	
	public String getAddress() {
		return address;
	}

	public int getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public String getMergeData() {
		return address;
	}
}
