/*
 * Keeps its own copy of the contacts a ContactsFilter currently exposes, so the copy can be
 * re-sorted without reordering the filter's list. The constructor copies at once; update refreshes
 * the copy, and update with search text makes the same copy.
 */
package com.britevex.contacts2.container;

import com.britevex.contacts2.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactsSelection implements ContactsSourceInterface {

	private List<Contact> contacts = new ArrayList<Contact>();
	private ContactsFilter filter;
	
	public ContactsSelection(ContactsFilter filter) {
		this.filter = filter;
		update();
	}

	@Override
	public List<Contact> getContacts() {
		return contacts;
	}


	public void update() {
		contacts.clear();
		// Takes the filter's current list; changes to the filter after this call show up only
		// after the next update.
		contacts.addAll(filter.getContacts());
	}

	public void update(String searchText) {
		contacts.clear();
		contacts.addAll(filter.getContacts());
		applyFilter(searchText, contacts);
	}

	// The search text is currently not applied to the selection.
	private void applyFilter(String searchText, List<Contact> contacts) {
		if ((searchText!=null)&&(filter.getContacts().isEmpty())) {
		}		
	}
	
	@Override
	public Contact[] asArray() {
		Contact [] result = new Contact[contacts.size()];
		contacts.toArray(result);
		return result;
	}

	@Override
	public void sort(Comparator<Contact> comparator) {
		// Sorts only this copy; the filter's list keeps its own order.
		Collections.sort(contacts, comparator);
	}

	@Override
	public int size() {
		return contacts.size();
	}
}
