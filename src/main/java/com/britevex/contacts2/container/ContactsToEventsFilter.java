/*
 * Expands every contact of a source into one entry per unique event, precomputes each entry's
 * display values, and keeps the entries sorted by the event sorting preference. Both constructors
 * run initEvents and then update, and differ only in parameter order. initEvents also writes a
 * next-date string back onto every contact, which is what the contacts list shows as its subtitle.
 */
package com.britevex.contacts2.container;

import android.content.Context;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.EventForContact;
import com.britevex.contacts2.data.Event;
import com.britevex.contacts2.data.sort.EventSorting;
import com.britevex.contacts2.preferences.EventSortingPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactsToEventsFilter implements EventsSourceInterface {

	private List<EventForContact> events = new ArrayList<EventForContact>();
	private ContactsSourceInterface source;
	private InitEventForContactInterface initEvents;
	
	public ContactsToEventsFilter(ContactsSourceInterface source, Context context, InitEventForContactInterface eventsInitializer) {
		this.source = source;
		this.initEvents = eventsInitializer;
		initEvents(context);
		update(context);
	}

	public ContactsToEventsFilter(ContactsSourceInterface source, InitEventForContactInterface initEvents, Context context) {
		this.source = source;
		this.initEvents = initEvents;
		initEvents(context);
		update(context);
	}

	public void initEvents(Context context) {
		// Rebuilds from scratch; without a following update or sort, the new list stays in source
		// order.
		events.clear();
		List<Contact> contacts = source.getContacts();
		
		for (Contact contact:contacts) {
			if (!contact.hasEvents()) {
				// Contacts without events get an empty next date, so a value from an earlier run
				// is not kept.
				contact.setNextDate("");
			} else {
				List<Event> eventsForContact =contact.getUniqueEvents();
				for (Event event:eventsForContact) {
					EventForContact efc = convert(context, contact, event, initEvents);
					events.add(efc);
				}
				Event nextEvent = contact.getNextEvent();
				// The formatter used for event rows also formats the contact's own next event.
				String nextEventDate = initEvents.getHumandReadableDate(nextEvent);
				contact.setNextDate(nextEventDate);
			}
		}
	}

	public static EventForContact convert(Context context, Contact contact, Event event, InitEventForContactInterface initEvents) {
		EventForContact efc = new EventForContact(contact, event);
		updateCachedData(context, efc, initEvents);
		return efc;
	}

	public static void updateCachedData(Context context, EventForContact efc, InitEventForContactInterface initEvents) {
		Event event = efc.getEvent();
		// Days are computed first because getAgeAndDays takes that count as input; the same count
		// is stored on the entry for later use.
		int daysUntilNextEvent = initEvents.getDaysUntilNextEvent(event);
		String dayOfWeekAtNextEvent = initEvents.getDayOfWeek(event);
		String humanReadableDate = initEvents.getHumandReadableDate(efc.getEvent());

		String ageAndDays = initEvents.getAgeAndDays(event, daysUntilNextEvent);

		String eventType = initEvents.getEventType(event);
		efc.setAgeAndDays(ageAndDays);
		efc.setDayOfWeek(dayOfWeekAtNextEvent);
		efc.setDaysUntilNextOccurence(daysUntilNextEvent);
		efc.setEventType(eventType);
		efc.setHumanReadableDate(humanReadableDate);
	}

	public void update(Context context) {
		// The stored preference is an index that selects the comparator.
		int sortingIndex = EventSortingPreference.load(context);
		Collections.sort(events, EventSorting.getComparator(sortingIndex));
	}

	@Override
	public List<EventForContact> getEvents() {
		return events;
	}

	@Override
	public EventForContact[] asArray() {
		EventForContact [] result = new EventForContact[events.size()];
		events.toArray(result);
		return result;
	}

	@Override
	public void sort(Context context) {
		update(context);
	}
}
