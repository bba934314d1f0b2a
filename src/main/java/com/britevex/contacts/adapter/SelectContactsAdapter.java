/*
 * Lists contacts that can be selected, each row showing a checkbox, the display name and an
 * optional photo. Rows are reused through a SelectContactsAdapterViewCache kept in the row's tag.
 * Tapping a row toggles its checkbox. A checkbox change writes the flag into the cached
 * SelectableContact and calls the listener set by setSelectionChangedListener. Photo visibility is
 * read once from ShowPhotoPreference in the constructor, and each photo to load is queued to the
 * PhotoManager.
 */
package com.britevex.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts.SelectableContact;
import com.britevex.contacts.ShowPhotoPreference;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.photo.ContactPhoto;
import com.britevex.contacts2.photo.ContactPhotoReference;
import com.britevex.contacts2.photo.PhotoManager;

public class SelectContactsAdapter extends ArrayAdapter<SelectableContact> {
	
	protected SelectedContactsChangedListener selectionChangedListener = null; 
	
	PhotoManager manager;
	/**
	 * Holds either View.VISIBLE or View.GONE, and is applied to every row's photo view.
	 */
	private int visibility; 

	public SelectContactsAdapter(Context context, PhotoManager manager, SelectableContact[] contacts) {
		super(context, R.layout.item_contact_entry, contacts);
		this.manager = manager;
        boolean showPicture = ShowPhotoPreference.load(context);
        this.visibility = showPicture?View.VISIBLE:View.GONE;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		SelectableContact contactSelection = getItem(position); 
		Contact contact = contactSelection.getContact(); 
		boolean contactSelected = contactSelection.isSelected();
		
    	View row = getRow(convertView);
    	
    	SelectContactsAdapterViewCache rowCache = (SelectContactsAdapterViewCache) row.getTag();
    	
    	rowCache.position = position;
    	// The listener is cleared and the cache is pointed at the new contact before setChecked.
    	// Restoring the check state of a recycled row then updates the right contact without
    	// calling onSelectionChanged.
    	rowCache.onSelectionChangedListener = null;               
    	rowCache.contact = contactSelection;
    	rowCache.name.setText(contact.getDisplayName());
    	rowCache.selected.setChecked(contactSelected);
    	rowCache.photo.setVisibility(this.visibility);

    	// The listener is restored only after the row shows the new item's state, so only later
    	// user changes notify it.
    	rowCache.onSelectionChangedListener = this.selectionChangedListener;
    	
    	boolean showPhoto = this.visibility!=View.GONE;
    	if (showPhoto) {                        	
	    	// The reference is locked while its contact data is replaced and the photo is queued.
	    	synchronized(rowCache.contactReference) {
	    		// If we did set the reference data to the new contactID
	    		if (rowCache.contactReference.setData(contact.getAndroidContactId(), contact.getProfilePicture())) {
	    			// Then proceed with the loading
	    			rowCache.photo.setImageBitmap(ContactPhoto.getDefaultPhoto(getContext()));
	    			manager.addToQueue((ContactPhotoReference) rowCache.contactReference);
	    		}   		
	    	}
    	}

        return row;
    }
	
	/**
	 * Creates a row and its cache only when there is no view to recycle. The listeners and the
	 * photo reference are wired once here and read the cache's current contents when they fire.
	 */
	private View getRow(View convertView) {
		if (convertView==null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.item_select_contact, null);			
			SelectContactsAdapterViewCache rowCache = new SelectContactsAdapterViewCache();
			
	    	rowCache.name = (TextView) row.findViewById(R.id.name);
	    	rowCache.photo = (ImageView) row.findViewById(R.id.photo);
	    	rowCache.selected = (CompoundButton) row.findViewById(R.id.selected);
	    	rowCache.selected.setOnCheckedChangeListener(new SelectContactsOnCheckedChangeListener(rowCache));
	    	rowCache.contactReference = new ContactPhotoReference(rowCache.photo);
			
			row.setClickable(true);
			row.setOnClickListener(new SelectContactsAdapterViewClickedListener(rowCache));
	    	row.setTag(rowCache);
			
	    	convertView = row;
		}
		
		return convertView;
	}

	public void setSelectionChangedListener(SelectedContactsChangedListener selectionChangedListener) {
		this.selectionChangedListener = selectionChangedListener;		
	}
}
