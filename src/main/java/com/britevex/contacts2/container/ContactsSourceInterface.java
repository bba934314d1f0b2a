/*
 * Common contract for containers that expose contacts as a list or an array, report their count
 * and accept a sort order.
 */
package com.britevex.contacts2.container;

import com.britevex.contacts2.Contact;

import java.util.Comparator;
import java.util.List;

public interface ContactsSourceInterface {
	public Contact[] asArray();
	public List<Contact> getContacts();
	public void sort(Comparator<Contact> comparator);
	public int size();
}
