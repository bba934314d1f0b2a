/*
 * Holds one phone entry of a contact as its number, a type number and a label, built either as a
 * local row or from Android common data. Only the number text is returned as the merge value, so
 * type and label play no part in it.
 */
package com.britevex.contacts2.data;

import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.merge.MergeByTypeInterface;

public class Phone extends ContactDataBase implements MergeByTypeInterface {

	protected String number;
	
	protected int type;
	
	protected String label;

	/**
	 * A local entry with no Android data attached.
	 */
	public Phone(long rowId, long contactId, String number, int type, String label) {
		super(ContactDataSource.LOCAL,DataMimeType.PHONE,rowId,contactId,null);
		
		this.number = number;
		this.label = label;
		this.type = type;		
	}
	
	/**
	 * Android-side entry: the source, the row and the contact ids are left to the base class,
	 * which gets them from acd.
	 */
	public Phone(String number, int type, String label, AndroidCommonData acd) {
		super(DataMimeType.PHONE,acd);
		
		this.number = number;
		this.label = label;
		this.type = type;
	}
	
	public String getNumber() {
		return number;
	}

	public int getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * The number is the value used to merge phone entries.
	 */
	@Override
	public String getMergeData() {
		return number;
	}
}
