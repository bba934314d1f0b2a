/*
 * Responds to taps on an event list by opening the contact details screen for the tapped entry's
 * contact id. An entry whose date is in an unknown format instead opens a mail chooser to report
 * the date text. doIgnoreNextClick makes the next tap do nothing, and taps after that work again.
 */
package com.britevex.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.britevex.jodadateutils.Date;

import java.util.ArrayList;

public class ContactItemClickedListener implements AdapterView.OnItemClickListener {
	
	protected ArrayList<EventInfo> events = null;
	Activity parent;
	
	boolean ignoreNextClick = false;

	public ContactItemClickedListener(ArrayList<EventInfo> events, Activity parent) {
		this.events = events;
		this.parent = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int v,long id) {
		// The flag is cleared on the tap it swallows, so it suppresses exactly one click.
		if (ignoreNextClick) { ignoreNextClick = false; return; }
		// A position at or past the list size does nothing.
		if (events==null || v>=events.size()) return;
		
		EventInfo e = events.get(v);
		if (e.getTheDate()!=null) {
			Date theDate = e.getTheDate();
			if (theDate.isUnknownFormat()) {
				// Let the user report the unparsable date by mail
				try {
					// Any exception while building or starting the mail intent is discarded.
					// Either way the method returns below without opening the details screen.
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
		// The target activity is named by a string within this app's package, so this must match
		// that activity's class name.
		i.setClassName(parent.getPackageName(),"com.britevex.contacts.activities.ContactDetails");
		
		// Show details of the contact...
		EventInfo event = events.get(v);
		String contactId = event.getContactId();
		
		// When there is no contact id, no activity is started.
		if (contactId!=null) {
			i.putExtra("androidContactId", contactId);
			parent.startActivity(i);		
		}
	}

	public void doIgnoreNextClick() {
		this.ignoreNextClick = true;
	}

}
