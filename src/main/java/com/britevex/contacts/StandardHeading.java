/*
 * Fills a screen's shared heading views: the name and photo from a ContactData, and the next
 * event's text and type. Views are looked up by id through StartSubTask.findView, so the screen
 * must contain views with those ids.
 */
package com.britevex.contacts;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.StartSubTask;
import com.britevex.contacts.data.ContactData;
import com.britevex.contacts.photos.PhotoUtils;

public class StandardHeading {
	public static void initNameAndPhoto(StartSubTask parent, ContactData contact) {
		StandardHeading.initName(parent, contact);
		StandardHeading.initPhoto(parent, contact);
	}

	public static void initNextEvent(StartSubTask parent, String eventText, String typeText) {
		TextView event = (TextView) parent.findView(R.id.event);
		TextView type = (TextView) parent.findView(R.id.type);
		// Both fields are cleared first, so a null or empty event text leaves them blank instead
		// of showing a previous event.
		event.setText("");
		type.setText("");
		if (eventText==null || eventText.equals("")) return;
		event.setText(eventText);
		type.setText(typeText);		
	}
	
	private static void initName(StartSubTask parent, ContactData contact) {
		TextView name = (TextView) parent.findView(R.id.name);
		name.setText(contact.getDisplayName());
	}

	private static void initPhoto(StartSubTask parent, ContactData contact) {
		// PhotoUtils supplies either the contact's photo or a default bitmap.
		Bitmap contactPhoto = PhotoUtils.getPhotoOrDefault(contact.getContactId(), contact.getPicture(), parent);
		ImageView photo = (ImageView) parent.findView(R.id.photo);
		photo.setImageBitmap(contactPhoto);
	}
}
