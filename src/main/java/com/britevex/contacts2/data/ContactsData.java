package com.britevex.contacts2.data;

/**
 * Loaded contact data that hands out the contacts as they are now.
 */
public interface ContactsData {
	public ContactsSnapshot getSnapshot();
}
