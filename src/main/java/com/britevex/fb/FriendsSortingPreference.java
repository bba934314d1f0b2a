/*
 * Holds the chosen friend sort order as one shared preference object. getInstance creates the
 * single instance lazily under the class lock. save writes the selected sort key as a string under
 * the preference's name, and load reads it back, defaulting to display name ascending.
 */
package com.britevex.fb;

import android.content.SharedPreferences;

import com.britevex.contacts.sorting.EventSorting;
import com.britevex.preferences.PreferenceObject;
import com.britevex.utils.Subject;

public class FriendsSortingPreference extends PreferenceObject<FriendSorting> {

	static FriendsSortingPreference singleton = null;

	Subject selectionChangedSubject = new Subject();
	
	public FriendsSortingPreference()
	{
		set(new FriendSorting());
	}
	
	public synchronized static FriendsSortingPreference getInstance()
	{
		if (singleton==null)
		{
			singleton = new FriendsSortingPreference();
		}
		return singleton;
	}

	public Subject getSelectionChangedSubject()
	{
		return selectionChangedSubject;
	}
	
	@Override
	public void save(SharedPreferences.Editor edit) {
		edit.putString(getName(), get().getSelected());
	}

	@Override
	public FriendsSortingPreference load(SharedPreferences settings)
	{
		String selected = settings.getString(getName(), EventSorting.BY_DISPLAY_NAME_ASC);
		// Replaced only when different, so loading an unchanged value leaves the sorting object
		// untouched.
		if (!get().getSelected().equals(selected))
		{
			get().setSelected(selected);
		}
		return this;
	}
}
