/*
 * Produces the list of contacts to display from an underlying contact source. update rebuilds the
 * list from scratch: it copies the container's contacts, keeps those the optional filter accepts,
 * drops contacts outside visible groups unless the preference allows them, and sorts by the stored
 * sorting preference. Both constructors run update. getContacts returns the same internal list
 * each time, so holders see the changes made by later update calls.
 */
package com.britevex.contacts2.container;

import android.content.Context;

import com.britevex.contacts2.AndroidContact;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.container.filter.FilterInterface;
import com.britevex.contacts2.data.sort.ContactSorting;
import com.britevex.contacts2.preferences.ContactSortingPreference;
import com.britevex.contacts2.preferences.InvisibleContactsPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ContactsFilter implements ContactsSourceInterface {

	private List<Contact> contacts = new ArrayList<Contact>();
	ContactsSourceInterface container;
	FilterInterface filter;
	
	public ContactsFilter(ContactsSourceInterface container, Context context) {
		this.container = container;
		// A null filter means every contact from the container is kept.
		this.filter = null;
		update(context);
	}

	public ContactsFilter(ContactsSourceInterface container, FilterInterface filter, Context context) {
		this.container = container;
		this.filter = filter;
		update(context);
	}

	@Override
	public List<Contact> getContacts() {
		return contacts;
	}

	public void update(Context context) {
		// The list is cleared first, so a null context or a null source list leaves it empty
		// rather than stale.
		contacts.clear();
		if (context == null) {
			return;
		}
		List<Contact> unsortedContacts = container.getContacts();
		if (unsortedContacts == null) {
			return;
		}
		if (filter == null) {
			contacts.addAll(unsortedContacts);
		} else {
			for (Contact contact:unsortedContacts) {
				if (filter.isIncluded(contact)) {
					contacts.add(contact);
				}
			}
		}

		// Hidden contacts are removed before sorting, so the sort works on the final set.
		filterAccordingToInvisibleContacts(context, contacts);
		
		sortContacts(context, contacts);
	}

	public static void sortContacts(Context context, List<Contact> unsortedContacts) {
		// With a null context the list keeps its current order.
		if (context != null) {
			ContactSorting sorting = ContactSortingPreference.load(context);
			Collections.sort(unsortedContacts, sorting.getComparator());
		}
	}
	
	
	
	public static void filterAccordingToInvisibleContacts(Context context, List<Contact> unfilteredContacts) {
		boolean showInvisibleContacts = InvisibleContactsPreferences.load(context);
		if (showInvisibleContacts==false) {
			// Matches are collected first and removed afterwards, so the list is not changed while
			// its iterator is in use.
			List<Contact> contactsToBeRemoved = new ArrayList<Contact>(); 
			Iterator<Contact> iterator = unfilteredContacts.iterator();
			while (iterator.hasNext()) {
				Contact contact = iterator.next();
				// Only contacts backed by an unmerged Android contact can be hidden; contacts
				// without one, and merged contacts, always stay.
				if (contact.hasAndroidContact()&&!contact.isMerged()) {
					AndroidContact ac = contact.getAndroidContact();
					if (ac.isInVisibleGroup()==false) {
						contactsToBeRemoved.add(contact);
					}	
				}
			}
			iterator = contactsToBeRemoved.iterator();
			while (iterator.hasNext()) {
				Contact contact = iterator.next();
				unfilteredContacts.remove(contact);
			}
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
		if (comparator != null) {
			throw new RuntimeException("Sorting not implemented");
		}
	}
	
	@Override
	public int size() {
		return contacts.size();
	}
}
