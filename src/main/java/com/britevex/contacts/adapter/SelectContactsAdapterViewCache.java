/*
 * Holds one row's views, its position, the contact it shows, the photo reference and the selection
 * listener, all shared with that row's click and checkbox listeners.
 */
package com.britevex.contacts.adapter;

import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevex.contacts.SelectableContact;
import com.britevex.contacts2.photo.ContactPhotoReference;

public class SelectContactsAdapterViewCache {
	public int position;
	public TextView name;
	public CompoundButton selected;
	public ImageView photo;
	
	public ContactPhotoReference contactReference;
	public SelectableContact contact;
	
	public SelectedContactsChangedListener onSelectionChangedListener;
}
