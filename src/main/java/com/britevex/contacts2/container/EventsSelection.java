/*
 * Keeps its own copy of another event source's events so they can be re-sorted on their own. The
 * copy is taken at construction and taken again by update with search text. sort orders only this
 * copy by the event sorting preference.
 */
package com.britevex.contacts2.container;

import android.content.Context;

import com.britevex.contacts2.EventForContact;
import com.britevex.contacts2.data.sort.EventSorting;
import com.britevex.contacts2.preferences.EventSortingPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventsSelection implements EventsSourceInterface {

	private List<EventForContact> events = new ArrayList<EventForContact>();
	EventsSourceInterface eventSource;
	
	public EventsSelection(EventsSourceInterface eventSource) {
		this.eventSource = eventSource;
		update();
	}

	/**
	 * Private, so after construction only update with search text refreshes the copy.
	 */
	private void update() {
		events.clear();
		events.addAll(eventSource.getEvents());
	}

	public void update(String searchText) {
		events.clear();
		// Replaces the copy with the source's current events, dropping any order that sort applied
		// earlier.
		events.addAll(eventSource.getEvents());
		applyFilter(searchText, events);
	}

	// The search text is currently not applied to the selection.
	private void applyFilter(String searchText, List<EventForContact> events) {
		if ((searchText!=null)&&(searchText.length()==0)) {
		}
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
		// The stored preference index selects the comparator, and only this copy is reordered.
		int sortingIndex = EventSortingPreference.load(context);
		Collections.sort(events, EventSorting.getComparator(sortingIndex));
	}
}
