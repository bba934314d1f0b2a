/*
 * Plain mutable container of contacts backed by its own list. The constructor and setContacts copy
 * the given list, while getContacts returns the internal list itself, so edits made through it
 * change this source.
 */
package com.britevex.contacts2.container;

import com.britevex.contacts2.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactsSource implements ContactsSourceInterface {

	private List<Contact> contacts = new ArrayList<Contact>();
	
	public ContactsSource() {
		
	}

	/**
	 * Copies the elements, so later changes to the caller's list do not reach this source.
	 */
	public ContactsSource(List<Contact> theContacts) {
		contacts.addAll(theContacts);
	}

	@Override
	public List<Contact> getContacts() {
		return contacts;
	}

	public void setContacts(List<Contact> contacts) {
		this.contacts.clear();
		this.contacts.addAll(contacts);
	}

	@Override
	public Contact[] asArray() {
		Contact [] result = new Contact[contacts.size()];
		contacts.toArray(result);
		return result;
	}

	@Override
	public void sort(Comparator<Contact> comparator) {
		Collections.sort(contacts, comparator);
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		// For two contacts a and b this yields "ContactSource (2) [a; b; ] ", using each contact's
		// toString.
		b.append("ContactSource (");
		b.append(contacts.size());
		b.append(") [");
		for (Contact contact:contacts) {
			b.append(contact);
			b.append("; ");
		}
		b.append("] ");
		return b.toString();
	}

	@Override
	public int size() {
		return contacts.size();
	}
}
