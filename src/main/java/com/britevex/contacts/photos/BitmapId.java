/*
 * Identifies a photo by contact id plus profile picture, so the image manager can tell whether a
 * view already holds the bitmap being asked for.
 */
package com.britevex.contacts.photos;

import com.britevex.birthday.localcontact.data.ProfilePicture;

public class BitmapId {
	protected String contactId;
	protected ProfilePicture picture;
	
	public BitmapId (String id,ProfilePicture picture) {
		this.contactId = id;
		this.picture = picture;
		
		// A null id is stored as empty, so equals can call contactId.equals without a null check.
		if (contactId==null) contactId = "";
	}
	
	/**
	 * True only when the ids match and both pictures are the same object or both null; a null anID
	 * never matches.
	 */
	public boolean equals(String anID,ProfilePicture picture) {
		boolean result = true;
		
		result = this.contactId.equals(anID);
		result = result && (this.picture==picture);
		if (result && (this.picture!=null) && (picture!=null)) {
			result = result && (this.picture.getFileName().equals(picture.getFileName()));
		}
		
		return result;
	}
	
	public String getContactId() { return contactId; }
	public ProfilePicture getPicture() { return picture; }
	
	public void setContactId(String newId) {
		contactId = newId;
	}
	
	public void setPicture(ProfilePicture newPicture) {
		picture = newPicture;
	}
}
