package com.britevex.contacts.data;

import android.content.Context;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.EventForContact;
import com.britevex.contacts2.container.ContactsToEventsFilter;
import com.britevex.contacts2.data.Event;

/**
 * Wraps one event of a contact with its display texts, as the event lists do.
 */
public class CreateEventForContact {
	public static EventForContact create(Contact contact, Event event, Context context) {
		return ContactsToEventsFilter.convert(context, contact, event, new InitEventForContact(context));
	}
}
