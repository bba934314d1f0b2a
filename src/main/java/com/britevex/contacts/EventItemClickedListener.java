/*
 * Handles taps on an event list by opening the contact details screen, passing the Android contact
 * id and, when available, the local contact id. An entry whose date is in an unknown format
 * instead opens a mail chooser to report the raw date text. doIgnoreNextClick swallows exactly one
 * following tap.
 */
package com.britevex.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.britevex.jodadateutils.Date;

import java.util.ArrayList;

public class EventItemClickedListener implements AdapterView.OnItemClickListener {
	
	protected ArrayList<EventInfo> events = null;
	Activity parent;
	
	boolean ignoreNextClick = false;

	public EventItemClickedListener(ArrayList<EventInfo> events, Activity parent) {
		this.events = events;
		this.parent = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int v,long id) {
		if (ignoreNextClick) { ignoreNextClick = false; return; }
		// A null list, or a position at or past its size, is ignored.
		if (events==null || v>=events.size()) return;
		
		EventInfo e = events.get(v);
		if (e.getTheDate() != null) {
			Date theDate = e.getTheDate();
			if (theDate.isUnknownFormat()) {
				// Let the user report the unparsable date by mail
				try {
					// Any exception from the mail intent is discarded. The method still returns
					// afterwards, so the details screen is skipped for unparsable dates.
					android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
					intent.setType("text/html");
					intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Date Format Problem");            	
					intent.putExtra(android.content.Intent.EXTRA_TEXT, theDate.getText()+" : birthday birthdayDate format does not work. ");
					parent.startActivity(android.content.Intent.createChooser(intent, "sending mail"));					
					
				} catch(Exception e2) {
				}
				return;
			} 
		}
		android.content.Intent i = new android.content.Intent();
		i.setClassName(parent.getPackageName(),"com.britevex.contacts.activities.ContactDetails");
		
		// Show details of the contact...
		EventInfo event = events.get(v);
		String contactId = event.getContactId();
		i.putExtra("androidContactId", contactId);
		// The local contact id is added only when the event has a friend whose contact is set;
		// otherwise the screen gets just the Android contact id.
		if (event.hasFriend() && event.getFriend().getContact()!=null) {
			i.putExtra("localContactId", event.getFriend().getContact().getId());
		}
				
		// Unlike ContactItemClickedListener, this starts the activity even when getContactId
		// returned null.
		parent.startActivity(i);		
	}

	public void doIgnoreNextClick() {
		this.ignoreNextClick = true;
	}

}
