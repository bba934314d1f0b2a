/*
 * Runnable posted on the GUI handler when a contact lookup finishes, passing the resolved contact
 * id and picture to the image manager's showImage for the view.
 */
package com.britevex.contacts.photos;

import android.widget.ImageView;

import com.britevex.birthday.localcontact.data.ProfilePicture;

public class ContactUpdate implements Runnable {
	ProfilePicture picture;
	String contactId;
	ImageView view;
	ImageManager manager;
	
	public ContactUpdate(ImageManager manager,String contactId,ProfilePicture picture,ImageView view) {
		this.manager = manager;
		this.contactId = contactId;
		this.picture = picture;
		this.view = view;
	}

	@Override
	public void run() {
		manager.showImage(contactId,picture,view);
	}
}
