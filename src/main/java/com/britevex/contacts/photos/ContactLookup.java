/*
 * Holds one photo lookup request: the local contact id, lookup key and target view, plus contactId
 * and picture, which the lookup thread fills in afterwards and keeps for reuse.
 */
package com.britevex.contacts.photos;

import android.widget.ImageView;

import com.britevex.birthday.localcontact.data.ProfilePicture;

public class ContactLookup {
	protected long localContactId;
	protected String lookupKey;
	protected ImageView view;
	
	public String contactId;
	public ProfilePicture picture;

	public ContactLookup(long localContactId,String lookupKey,ImageView view) {
		this.localContactId = localContactId;
		this.lookupKey = lookupKey;
		this.view = view;
	}
	
	public String getLookupKey() { return lookupKey; }
	public long getLocalContactId() { return localContactId; }
	public ImageView getView() { return view; }
}
