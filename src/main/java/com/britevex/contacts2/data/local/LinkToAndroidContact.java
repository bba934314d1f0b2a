/*
 * Records the link between a local contact and an Android contact, as a contact data item of
 * mimetype LINK_TO_ANDROID_CONTACT. It stores the Android lookup key and display name, whether the
 * two contacts are merged or kept separate, and whether the Android side supplies the display name
 * and photo. New links start NOT_MERGED, with the local contact as the name source and no photo
 * source. isMerged, isNotMerged and isDisplayNameSource test those states by comparing enum
 * values.
 */
package com.britevex.contacts2.data.local;

import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.data.ContactDataBase;
import com.britevex.contacts2.data.DataMimeType;

public class LinkToAndroidContact extends ContactDataBase {
	public enum MergeState {
		NOT_MERGED,
		MERGED,
		KEEP_SEPARATE
	}
	public enum DisplayNameSource {
		ANDROID_CONTACT,
		LOCAL_CONTACT
	}

	protected DisplayNameSource displayNameSource = DisplayNameSource.LOCAL_CONTACT;
	protected boolean isPhotoSource = false;
	protected String lookupKey;
	protected MergeState mergeState = MergeState.NOT_MERGED;
	protected String displayName;

	/**
	 * Creates an unsaved link with row and contact ids of -1; setContactId attaches it to a local
	 * contact later.
	 */
	public LinkToAndroidContact() {
		super(ContactDataSource.LOCAL,DataMimeType.LINK_TO_ANDROID_CONTACT,-1,-1,null);
	}

	public LinkToAndroidContact(long rowId, long contactId, String lookupKey, String displayName, MergeState mergeState, DisplayNameSource displayNameSource) {
		super(ContactDataSource.LOCAL,DataMimeType.LINK_TO_ANDROID_CONTACT,rowId,contactId,null);
		this.lookupKey = lookupKey;
		this.displayName = displayName;
		this.mergeState = mergeState;
		this.displayNameSource = displayNameSource;
	}

	public String getLookupKey() {
		return lookupKey;
	}

	public String getDisplayName() {
		return displayName;
	}
	
	public DisplayNameSource getDisplayNameSource() {
		return displayNameSource;
	}
	
	public MergeState getMergeState() {
		return mergeState;
	}
	
	public boolean isPhotoSource() {
		return isPhotoSource;
	}
	
	public void setContactId(long localContactId) {
		contactId = localContactId;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public void setDisplayNameSource(DisplayNameSource displayNameSource) {
		this.displayNameSource = displayNameSource;
	}
	
	public void setLookupKey(String lookupKey) {
		this.lookupKey = lookupKey;
	}
	
	public void setMergeState(MergeState mergeState) {
		this.mergeState = mergeState;
	}
	
	public void setPhotoSource(boolean isPhotoSource) {
		this.isPhotoSource = isPhotoSource;
	}

	public boolean isMerged() {
		return mergeState.equals(MergeState.MERGED);
	}

	public boolean isNotMerged() {
		return mergeState.equals(MergeState.NOT_MERGED);
	}
	
	/**
	 * Returns true only for ANDROID_CONTACT, the value under which the linked Android contact
	 * supplies the display name.
	 */
	public boolean isDisplayNameSource() {
		return displayNameSource.equals(DisplayNameSource.ANDROID_CONTACT);
	}

	/**
	 * Starts with the bare row id, followed by labelled fields; isPhotoSource prints as true or
	 * false.
	 */
	public String toString() {
		return ""+rowId+"; Display Name: "+displayName+"; Mergestate: "+mergeState.toString()+"; Photosource: "+isPhotoSource+"; LookupKey: "+lookupKey;
	}
}
