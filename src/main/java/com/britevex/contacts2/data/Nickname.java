/*
 * Holds one nickname of a contact as its name, a type number and a label, built either as a local
 * row or from Android common data. Only the name is returned as the merge value, so type and label
 * play no part in it.
 */
package com.britevex.contacts2.data;

import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.merge.MergeByTypeInterface;

public class Nickname extends ContactDataBase implements MergeByTypeInterface {

	protected String name;
	
	protected int type;
	
	protected String label;

	/**
	 * A local entry with no Android data attached.
	 */
	public Nickname(long rowId, long contactId, String name, int type, String label) {
		super(ContactDataSource.LOCAL,DataMimeType.NICKNAME,rowId,contactId,null);
		
		this.name = name;
		this.label = label;
		this.type = type;		
	}
	
	/**
	 * Android-side entry: the source, the row and the contact ids are left to the base class,
	 * which gets them from acd.
	 */
	public Nickname(String name, int type, String label, AndroidCommonData acd) {
		super(DataMimeType.NICKNAME,acd);
		
		this.name = name;
		this.label = label;
		this.type = type;
	}
	
	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * The name is the value used to merge nicknames.
	 */
	@Override
	public String getMergeData() {
		return name;
	}
}
