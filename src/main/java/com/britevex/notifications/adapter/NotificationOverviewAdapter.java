/*
 * Adapter for the notification overview that keeps its own list instead of ArrayAdapter's storage,
 * so getCount and getItem read that list directly. getView reuses rows, keeping looked-up child
 * views in a ViewCache stored as the row tag. Each row shows the entry's display name, a removed
 * marker when flagged, and the contact photo, which PhotoManager loads in the queue while a
 * default photo is shown. The selection control is always hidden, and the divider is hidden on the
 * last row.
 */
package com.britevex.notifications.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.local.NotificationInfo;
import com.britevex.contacts2.photo.ContactPhoto;
import com.britevex.contacts2.photo.ContactPhotoReference;
import com.britevex.contacts2.photo.PhotoManager;

import java.util.ArrayList;

public class NotificationOverviewAdapter  extends ArrayAdapter<NotificationInfo> {
	
	public NotificationOverviewAdapter(Context context, ArrayList<NotificationInfo> notifications, PhotoManager manager) {
		// No items reach the superclass and getView inflates its own layout, so this resource is
		// not used to build rows.
		super(context, R.layout.item_friend_selection);
		this.context = context;
		this.notifications = notifications; 
		this.manager=manager;
	}
	
	@Override
	public int getCount() {
		return notifications.size();
	}
	
	@Override
	public NotificationInfo getItem(int position) {
		return notifications.get(position);
	}
	
	/**
	 * Child views of one row, looked up once and kept as the row's tag for reuse.
	 */
	static class ViewCache {
	    public ImageView photo;
	    public TextView header;
	    public TextView info;
	    public TextView isRemoved;
	    public CompoundButton select;
		public View divider;
		public ContactPhotoReference photoReference;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		
		ViewCache rowCache = null;

		
	    if(row == null) 
        {
            LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.item_notfication_overview, null);
        } 
        else
        {
        	// A recycled row was built by this method, so its tag is a ViewCache.
        	rowCache = (ViewCache) row.getTag();
        }
		
		// Covers both a new row and a recycled row that has no cache yet.
		if(rowCache==null)
		{	
			rowCache = new ViewCache();
			rowCache.photo = (ImageView) row.findViewById(R.id.photo);
			rowCache.header = (TextView) row.findViewById(R.id.heading);
			rowCache.info = (TextView) row.findViewById(R.id.info);
			rowCache.isRemoved = (TextView) row.findViewById(R.id.isRemoved);
			rowCache.select = (CompoundButton) row.findViewById(R.id.select);
			rowCache.divider = (View) row.findViewById(R.id.divider);
			rowCache.photoReference = new ContactPhotoReference(rowCache.photo);
			row.setTag(rowCache);
		}
		
		
		NotificationInfo info = getItem(position);
		
		Contact contact =  info.getContact();
		if (contact!=null) {
			// When setData reports true, the row shows the default photo until the queued load
			// fills in the contact's picture.
			if (rowCache.photoReference.setData(contact.getAndroidContactId(), contact.getProfilePicture())) {
				rowCache.photo.setImageBitmap(ContactPhoto.getDefaultPhoto(getContext()));
				manager.addToQueue(rowCache.photoReference);
			}
		} else {
			rowCache.photo.setImageBitmap(ContactPhoto.getDefaultPhoto(getContext()));
			// Replaces the reference that held the previous contact of this recycled row, so a
			// later contact is set on a new reference.
			rowCache.photoReference = new ContactPhotoReference(rowCache.photo);
		}

		String displayName = info.getDisplayName();
		rowCache.header.setText(displayName);
		
		// The info line is empty on every row.
		rowCache.info.setText("");
		rowCache.isRemoved.setVisibility(info.isRemoved()?View.VISIBLE:View.GONE);
		
		rowCache.select.setVisibility(View.GONE);
		// Example with three entries: rows 0 and 1 show the divider, row 2 hides it.
		rowCache.divider.setVisibility(position==getCount()-1?View.GONE:View.VISIBLE);
		
		return (row);
	}
	
	
	Context context;
	ArrayList<NotificationInfo> notifications;
	PhotoManager manager; 
}
