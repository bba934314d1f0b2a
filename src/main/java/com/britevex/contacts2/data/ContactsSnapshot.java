package com.britevex.contacts2.data;

import com.britevex.contacts2.Contact;

/**
 * The contacts of a ContactsData at one moment, in list order.
 */
public class ContactsSnapshot {
	private final Contact[] contacts;

	public ContactsSnapshot(Contact[] contacts) {
		this.contacts = contacts;
	}

	public Contact[] getContacts() {
		return contacts;
	}
}
