/*
 * Holds a contact source and an event source side by side and narrows both with the same filter.
 * Filtering builds new ContactsSource and EventsSource objects from the included items and swaps
 * them in. Later getters and getSnapshot see the narrowed data, while the lists of the original
 * sources are only read. Repeated filter calls narrow step by step from the current sources.
 */
package com.britevex.contacts2.container;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.EventForContact;
import com.britevex.contacts2.data.ContactsData;
import com.britevex.contacts2.data.ContactsSnapshot;
import com.britevex.contacts2.container.filter.FilterInterface;

import java.util.ArrayList;
import java.util.List;

public class ContactsAndEvents implements ContactsData {
	protected ContactsSourceInterface contacts;
	protected EventsSourceInterface events;
	
	public ContactsAndEvents(ContactsSourceInterface contactSource, EventsSourceInterface eventSource) {
		this.contacts = contactSource;
		this.events = eventSource;
	}

	public ContactsSourceInterface getContactSource() {
		return contacts;
	}

	public EventsSourceInterface getEventSource() {
		return events;
	}

	@Override
	public ContactsSnapshot getSnapshot() {
		return new ContactsSnapshot(contacts.asArray());
	}
	
	
	/**
	 * Contacts and events are filtered with the same predicate, so the kept events belong to kept
	 * contacts.
	 */
	public void filter(FilterInterface filter) {
		filterContacts(filter);
		filterEvents(filter);
	}

	public void filterContacts(FilterInterface filter) {
		List<Contact> unfilteredContacts = contacts.getContacts();
		List<Contact> filteredContacts = new ArrayList<Contact>(unfilteredContacts.size());
		for (Contact contact:unfilteredContacts) {
			if (filter.isIncluded(contact)) {
				filteredContacts.add(contact);
			}
		}
		// From here on getContactSource returns this new source, not the one passed to the
		// constructor.
		contacts = new ContactsSource(filteredContacts);
	}

	public void filterEvents(FilterInterface filter) {
		List<EventForContact> unfilteredEvents = events.getEvents();
		List<EventForContact> filteredEvents = new ArrayList<EventForContact>(unfilteredEvents.size());
		for (EventForContact contactEvent:unfilteredEvents) {
			// An event is kept when its contact passes the filter; the event itself is not tested.
			if (filter.isIncluded(contactEvent.getContact())) {
				filteredEvents.add(contactEvent);
			}
		}
		events = new EventsSource(filteredEvents);
	}
		
}
