/*
 * Binds an array of contacts to list rows, each showing a display name, a next-date subtitle and
 * optionally a photo. initView inflates a row once, looks up its child views and stores them in a
 * holder set as the row's tag. getView reuses that holder for recycled rows, fills in the text and
 * passes photo loading to updatePhoto. Photos go through the injected photo manager: the row first
 * shows the default photo, then its photo reference is queued for the manager.
 */
package com.britevex.contacts2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.photo.ContactPhoto;
import com.britevex.contacts2.photo.ContactPhotoReference;
import com.britevex.contacts2.photo.PhotoManagerInterface;

public class ContactsAdapter  extends ArrayAdapter<Contact> {

	/**
	 * Receives the row's photo reference whenever setData returns true; it is only used when
	 * showPhoto is true.
	 */
	PhotoManagerInterface imageManager;
	int viewResourceId;
	int nameResourceId;
	int eventSubtitleResourceId;
	int imageViewResourceId;
	/**
	 * Controls both whether the photo view is visible and whether photos are requested at all.
	 */
	boolean showPhoto;
	
	public ContactsAdapter(Context context, Contact[] contacts, PhotoManagerInterface imageManager, int viewResourceId, int nameResourceId, int eventSubtitleResourceId, int imageViewResourceId, boolean showPhoto) {
		super(context, viewResourceId, contacts);
		this.imageManager = imageManager;
		this.viewResourceId = viewResourceId;
		this.nameResourceId = nameResourceId;
		this.eventSubtitleResourceId = eventSubtitleResourceId;
		this.imageViewResourceId = imageViewResourceId;
		this.showPhoto = showPhoto;
	}

	/**
	 * Per-row holder stored as the row's tag, so findViewById runs only once per inflated row; any
	 * of its views may be null when the layout lacks that id.
	 */
	class ContactsAdapterViewCache {
        public TextView name;
        public TextView eventSubtitle;
        public ImageView image;
        public ContactPhotoReference contactReference;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View row = initView(convertView);
        Contact contact = getItem(position);
        ContactsAdapterViewCache cache = (ContactsAdapterViewCache)row.getTag();
        String name = contact.getDisplayName();
        String nextDate = contact.getNextDate();
        // Null values become empty strings so every TextView always receives a non-null value.
        if (name == null) {
        	name = "";
        }
        if (nextDate == null) {
        	nextDate = "";
        }
        // Each view is optional, and the null checks let a layout leave out the name, subtitle or
        // image.
        if (cache.name != null) {
        	cache.name.setText(name);
        }
        if (cache.eventSubtitle != null) {
        	cache.eventSubtitle.setText(nextDate);
        }
        if (cache.image != null) {
        	updatePhoto(cache, contact);
        }
        return row;
	}
	
    private void updatePhoto(ContactsAdapterViewCache cache, Contact contact) {
    	if (showPhoto) {
	        // Locks the same reference object that is handed to imageManager, so setData and the
	        // queueing happen under that object's monitor.
	        synchronized (cache.contactReference) {
		        // The default photo is shown and the reference queued only when setData returns
		        // true; otherwise the image view is left as it is.
		        if (cache.contactReference.setData(contact.getAndroidContactId(), contact.getProfilePicture())) {
		        	cache.image.setImageBitmap(ContactPhoto.getDefaultPhoto(getContext()));                
		            imageManager.addToQueue(cache.contactReference);
		        }
	        }
    	}
    }
    
    private View initView(View convertView) {
        View row = convertView;
        if(row == null) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, then given its holder as tag, which getView casts back,
            // so any convertView passed in must have come from this method.
            row = inflater.inflate(viewResourceId, null);

            ContactsAdapterViewCache cache = new ContactsAdapterViewCache();
            row.setTag(cache);
            cache.name = (TextView)row.findViewById(nameResourceId);
            cache.eventSubtitle= (TextView)row.findViewById(eventSubtitleResourceId);
            cache.image = (ImageView)row.findViewById(imageViewResourceId);
            if (cache.image != null) {
                // A reference is created only when the layout has an image view, matching the null
                // check in getView before updatePhoto is called.
                cache.contactReference = new ContactPhotoReference(cache.image);
                cache.image.setVisibility(showPhoto?View.VISIBLE:View.GONE);
            }
        }
    	return row;
    }

}
