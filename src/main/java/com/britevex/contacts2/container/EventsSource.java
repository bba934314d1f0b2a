/*
 * Holds its own copy of a list of events, exposes it as a list or an array, and sorts it by the
 * event sorting preference. getEvents returns the internal list, so sorting changes the order
 * callers see through it.
 */
package com.britevex.contacts2.container;

import android.content.Context;

import com.britevex.contacts2.EventForContact;
import com.britevex.contacts2.data.sort.EventSorting;
import com.britevex.contacts2.preferences.EventSortingPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventsSource implements EventsSourceInterface {


	List<EventForContact> events;
	
	public EventsSource(List<EventForContact> eventsForContact) {
		// Copies the list, so later changes to the caller's list do not affect this source.
		this.events = new ArrayList<EventForContact>(eventsForContact);
	}


	@Override
	public List<EventForContact> getEvents() {
		return events;
	}
	@Override
	public EventForContact[] asArray() {
		EventForContact [] array = new EventForContact[events.size()];
		events.toArray(array);
		return array;
	}
	@Override
	public void sort(Context context) {
		int sortingIndex = EventSortingPreference.load(context);
		Collections.sort(events, EventSorting.getComparator(sortingIndex));
	}

}
