/*
 * Binds contact events to list rows showing name, event type, day of week, age and days, date and
 * an optional photo, then colours each row by its state. initView inflates a row and caches its
 * six child views in a holder set as the tag. getView copies the event's prepared values into
 * them, requests the photo through the photo manager when enabled, and ends with updateBackground.
 * The background depends on the missed-birthday preference created in the constructor and on the
 * days until the event.
 */
package com.britevex.contacts2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.EventForContact;
import com.britevex.contacts2.data.Event;
import com.britevex.contacts2.photo.ContactPhoto;
import com.britevex.contacts2.photo.ContactPhotoReference;
import com.britevex.contacts2.photo.PhotoManagerInterface;
import com.britevex.contacts2.preferences.ShowMissedBirthdaysPreference;

public class EventsAdapter extends ArrayAdapter<EventForContact> {

	/**
	 * Built from the context in the constructor and asked, for each row, whether the event's next
	 * birthday was missed.
	 */
	ShowMissedBirthdaysPreference showMissedBirthdays;
	PhotoManagerInterface imageManager;
	int layoutResource;
	int nameResourceId;
	int eventTypeResourceId;
	int dayOfWeekResourceId;
	int ageAndDaysResourceId;
	int dateResourceId;
	int imageViewResourceId;
	boolean showPhoto;
	
	public EventsAdapter(Context context, EventForContact[] contactEvents, PhotoManagerInterface imageManager, int layoutResource, int nameResourceId, int imageViewResourceId,
			int eventTypeResourceId, int dayOfWeekResourceId, int ageAndDaysResourceId, int dateResourceId, boolean showPhoto) {
		super(context, layoutResource, contactEvents);
		this.imageManager = imageManager;
		this.layoutResource = layoutResource;
		this.nameResourceId = nameResourceId;
		this.imageViewResourceId = imageViewResourceId;
		this.eventTypeResourceId = eventTypeResourceId;
		this.dayOfWeekResourceId = dayOfWeekResourceId;
		this.dateResourceId = dateResourceId;
		this.ageAndDaysResourceId = ageAndDaysResourceId;
		this.showPhoto = showPhoto;
		this.showMissedBirthdays = new ShowMissedBirthdaysPreference(context);
	}
	
	/**
	 * Holder kept as the row's tag; every field is dereferenced without null checks, so the layout
	 * must contain all six view ids.
	 */
	class ViewCache {
        public TextView name;
        public TextView eventType;
        public TextView dayOfWeek;
        public TextView ageAndDays;
        public TextView date;
        public ImageView image;
        public ContactPhotoReference contactReference;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View row = initView(convertView);
        EventForContact contactEvent = getItem(position);
        ViewCache cache = (ViewCache)row.getTag();
        cache.name.setText(contactEvent.getDisplayName());
        // Day, type, age and date text come from fields that updateCachedData filled in, so
        // binding does no date arithmetic.
        cache.dayOfWeek.setText(contactEvent.getDayOfWeek());
        cache.eventType.setText(contactEvent.getEventType());
        cache.ageAndDays.setText(contactEvent.getAgeAndDays());
        cache.date.setText(contactEvent.getHumanReadableDate());
        if (showPhoto) {
	        // Same photo handshake as in the contacts adapter: under the reference's monitor, a
	        // true result from setData shows the default photo and queues the reference for
	        // imageManager.
	        synchronized (cache.contactReference) {
	        	Contact contact = contactEvent.getContact();
		        if (cache.contactReference.setData(contact.getAndroidContactId(), contact.getProfilePicture())) {
		        	cache.image.setImageBitmap(ContactPhoto.getDefaultPhoto(getContext()));                
		            imageManager.addToQueue(cache.contactReference);
		        }
	        }
        }
        // Runs on every bind, recycled rows included, so a colour left over from the previous
        // event is always replaced.
        updateBackground(row, contactEvent);
        return row;
	}

	private void updateBackground(View row, EventForContact contactEvent) {
        int daysTillNextOccurence = contactEvent.getDaysTillNextOccurence();
        Event.Type eventType = contactEvent.getType();
        boolean skipped = showMissedBirthdays.missedThisBirthday(contactEvent.getNextBirthday());
        // The missed check is tested first and wins: an event due today that counts as missed is
        // grey, not coloured by type.
        if (skipped) {
        	row.setBackgroundColor(Color.GRAY);
        } else if (daysTillNextOccurence == 0) {
        	if (eventType.equals(Event.Type.BIRTHDAY)) {
        		row.setBackgroundColor(Color.rgb(0, 153, 204));
        	} else if (eventType.equals(Event.Type.ANNIVERSARY)) {
        		row.setBackgroundColor(Color.rgb(102, 153, 0));
        	} else {
        		row.setBackgroundColor(Color.rgb(255, 136, 0));
        	}
        } else {
        	// Needed because recycled rows keep their previous background; without it a
        	// highlighted row would stay highlighted for another event.
        	row.setBackgroundColor(Color.TRANSPARENT);
        }
	}

	private View initView(View convertView) {
        View row = convertView;
        if(row == null) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResource, null);

            ViewCache cache = new ViewCache();
            row.setTag(cache);
            cache.name = (TextView)row.findViewById(nameResourceId);
            cache.eventType = (TextView)row.findViewById(eventTypeResourceId);
            cache.dayOfWeek= (TextView)row.findViewById(dayOfWeekResourceId);
            cache.ageAndDays= (TextView)row.findViewById(ageAndDaysResourceId);
            cache.date= (TextView)row.findViewById(dateResourceId);
            cache.image = (ImageView)row.findViewById(imageViewResourceId);
            // The image view is hidden when photos are off, yet its reference is still created, so
            // the holder is complete either way.
            cache.image.setVisibility(showPhoto?View.VISIBLE:View.GONE);
            cache.contactReference = new ContactPhotoReference(cache.image);
        }
    	return row;
    }

}
