/*
 * Holds the event sort order as a single shared PreferenceObject whose value is an EventSorting,
 * saved as its selected key string. getInstance creates that instance lazily under a lock. The
 * Subject is exposed so other code can observe selection changes.
 */
package com.britevex.contacts;

import android.content.SharedPreferences;

import com.britevex.contacts.sorting.EventSorting;
import com.britevex.preferences.PreferenceObject;
import com.britevex.utils.Subject;

public class EventSortingPreference extends PreferenceObject<EventSorting> {

	static EventSortingPreference singleton = null;
	
	Subject selectionChangedSubject = new Subject();
	
	public EventSortingPreference() {
		this.set(new EventSorting());
	}

	public static synchronized EventSortingPreference getInstance() {
		if (singleton==null) singleton = new EventSortingPreference();
		return singleton;
	}

	public Subject getSelectionChangedSubject() {
		return selectionChangedSubject;
	}

	@Override
	public void save(SharedPreferences.Editor edit) {
		edit.putString(this.getName(), this.get().getSelected());
	}

	@Override
	public EventSortingPreference load(SharedPreferences settings) {
		// A missing key falls back to sorting by next occurrence, ascending.
		String selected = settings.getString(this.getName(), EventSorting.BY_NEXT_OCCURENCE_ASC);
		// setSelected runs only when the stored key differs from the current one.
		if (!this.get().getSelected().equals(selected))
			this.get().setSelected(selected);
		return this;
	}

}
