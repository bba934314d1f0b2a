/*
 * Fills the events section of the details page. The contact's unique events are sorted and wrapped
 * as EventForContact items, then turned into rows by the events adapter. An extra row for adding
 * an event always comes last. The parent activity must implement ContactsChanged, since the
 * adapter is given the parent as its change listener.
 */
package com.britevex.contacts.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.contacts.ContactsChanged;
import com.britevex.contacts.StartEditEvents_v149;
import com.britevex.contacts.adapter.EventsForContactDetailsAdapter_v149;
import com.britevex.contacts.data.CreateEventForContact;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.EventForContact;
import com.britevex.contacts2.data.Event;
import com.britevex.contacts2.data.sort.SortEventByNextOccurrenceAscending;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactDetailsEvents extends LocalFragment {

	public ContactDetailsEvents(MockedFragmentActivity parent) {
		super(parent);
	}

	@Override
	public void onCreate() {
	}

	public void onContactUpdated(Contact contact) {
		LinearLayout layout = (LinearLayout)getParent().findView(R.id.SectionEvents);
		
		if (layout != null) {
			if (contact == null) {
				layout.setVisibility(View.GONE);
			}
			else {
				// The section is shown even when the contact has no events, because the add-event
				// row is always appended.
				layout.setVisibility(View.VISIBLE);

				// Copies the events before sorting, so the contact's own collection is not
				// reordered. The first row is the event that occurs next.
				List<Event> uniqueEvents = new ArrayList<Event>(contact.getUniqueEvents().size()); 
				uniqueEvents.addAll(contact.getUniqueEvents());
				Collections.sort(uniqueEvents, new SortEventByNextOccurrenceAscending());
				
				List<EventForContact> eventsForContact = new ArrayList<EventForContact>(uniqueEvents.size());
				for (Event event : uniqueEvents) {
					Context context = getParent();
                    EventForContact efc = CreateEventForContact.create(contact, event, context);
					eventsForContact.add(efc);
				}
				EventForContact tempEvents[] = new EventForContact[eventsForContact.size()];
		        eventsForContact.toArray(tempEvents);
				
				// This cast fails unless the hosting activity implements ContactsChanged.
				// ContactDetailsBase does.
				ContactsChanged listener = (ContactsChanged)getParent();
				EventsForContactDetailsAdapter_v149 lAdapter = new EventsForContactDetailsAdapter_v149(getParent(),tempEvents,listener);
				
				LinearLayout parent = (LinearLayout)getParent().findView(R.id.EventList);
				parent.removeAllViews();
				for(int i=0;i<lAdapter.getCount();i++) {
					
					View itm = lAdapter.getView(i, null, null);
					
					parent.addView(itm);
				}
				
				// Added after removeAllViews and the event rows, so the add row always stays last
				// and is never duplicated.
				initAddEventRow(parent,contact);
				
				parent.requestLayout();				
			}
		}
	}
	
	private void initAddEventRow(LinearLayout layout1, Contact contact) {
		LayoutInflater inflater = (LayoutInflater)getParent().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View row = inflater.inflate( R.layout.item_add_event, null);
		row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		layout1.addView(row);
		
		// One listener serves both the text and the button, so either one opens the event editor
		// for this contact.
		StartEditEvents_v149 addEventListener = new StartEditEvents_v149(getParent(), contact);
		
		TextView textAdd = (TextView)row.findViewById(R.id.AddEvent);
		textAdd.setOnClickListener(addEventListener);

		ImageButton add = (ImageButton)row.findViewById(R.id.ButtonAddEvent);
		add.setOnClickListener(addEventListener);
				
		layout1.setVisibility(View.VISIBLE);
	}
	
	public void hideSection() {
		LinearLayout layout1 = (LinearLayout)getParent().findView(R.id.SectionEvents);
		layout1.setVisibility(View.GONE);
	}

}
