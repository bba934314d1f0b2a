/*
 * Lists contacts as recycled check boxes whose ticks live in a boolean array owned by the caller
 * and indexed like contacts, so the caller reads the ticks straight from that array.
 */
package com.britevex.export.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.events.ContactsEventHandler;
import com.britevex.eventbus.ActivityRegistry;

/**
 * One check box per contact, showing its display name. Ticking writes the contact's entry of the
 * shared selection array and posts SelectionChangedEvent.
 */
public class ContactSelectionAdapter extends BaseAdapter {
	private final Activity activity;
	private final Contact[] contacts;
	private final ContactsEventHandler contactLoader;
	/**
	 * Must be at least as long as contacts; entry i belongs to contacts[i].
	 */
	private final boolean[] selectedStates;

	public ContactSelectionAdapter(Activity activity, Contact[] contacts, ContactsEventHandler contactLoader, boolean[] selectedStates) {
		this.activity = activity;
		this.contacts = contacts;
		this.contactLoader = contactLoader;
		this.selectedStates = selectedStates;
	}

	@Override
	public int getCount() {
		return contacts.length;
	}

	@Override
	public Object getItem(int position) {
		return contacts[position];
	}

	@Override
	public long getItemId(int position) {
		// The list position serves as the id, so ids follow array order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a CheckBox; anything else gets a new one.
		CheckBox box = (convertView instanceof CheckBox) ? (CheckBox) convertView : new CheckBox(activity);
		// Removing the old listener first stops setChecked below from firing the previous row's
		// listener and writing into another contact's entry.
		box.setOnCheckedChangeListener(null);
		box.setText(contacts[position].getDisplayName());
		box.setChecked(selectedStates[position]);
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// position is the row this view shows now, captured fresh on each bind.
				selectedStates[position] = isChecked;
				ActivityRegistry.getInstance().post(new SelectionChangedEvent());
			}
		});
		return box;
	}
}
