/*
 * Click handler that starts editing or adding an event. It first puts a clone of the event into
 * the Session as an EditEventProperty, then routes the request. A contact stored on the SIM, or an
 * existing event with calendar sync enabled, goes to the contact editor with a help toast.
 * Everything else opens EditEventActivity with the add_mode extra.
 */
package com.britevex.contacts;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.StartSubTask;
import com.britevex.contacts.activities.EditEventActivity;
import com.britevex.contacts.db.Query;
import com.britevex.properties.Session;

public class StartEditEvents implements View.OnClickListener {

	boolean addEvent = false;
	StartSubTask context = null;
	EventInfo event = null;
	
	public StartEditEvents(StartSubTask context, EventInfo event, boolean addEvent) {
		this.addEvent = addEvent;
		this.context = context;
		this.event = event;
	}
	
	@Override
	public void onClick(View view) {
		// The session is set before any routing, so it is filled even when the contact editor
		// opens instead of EditEventActivity.
		Session.instance().set(new EditEventProperty().set(event.clone()));
		
		boolean startOurEditActivity = true;
		Query q = new Query(context.getContentResolver());
		// The SIM check comes first and overrides add mode, so SIM contacts never reach
		// EditEventActivity.
		boolean contactIsSavedInSIM = q.isContactInSIM(event.getContactId());
		if (contactIsSavedInSIM)
		{
			openContactApp(context, event.getContactId(), R.string.edit_event_sim_contact_help);
		}
		else
		{
			// In add mode the sync check is skipped, so a new event for a non-SIM contact always
			// opens this app's editor.
			if (!addEvent) {
				boolean isSyncedWithCAL = q.isCalendarSyncEnabled(event.getId());
				if (isSyncedWithCAL) {
					//Synchronisation is active. Cannot edit events here.
					startOurEditActivity = false;
				}
				else {
					startOurEditActivity = true;
				}
			}
			if (startOurEditActivity) 
			{
				android.content.Intent editEvents = new android.content.Intent();
				editEvents.setClass(context, EditEventActivity.class);
				editEvents.putExtra("add_mode", addEvent);
				context.startActivity(editEvents);
				context.useFadeInFadeOut();
			}
			else 
			{
				openContactApp(context, event.getContactId(), R.string.edit_event_calendar_sync_help);
			}
		}	
	}
	
	/**
	 * Shows a centered long toast with the given help text, then calls AddContact.editContact for
	 * the contact id.
	 */
	private void openContactApp(Context context, String contactId, int helpTextResourceId)
	{
		Toast toast = Toast.makeText(context, context.getText(helpTextResourceId), Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		AddContact.editContact(context, contactId);		
	}


}
