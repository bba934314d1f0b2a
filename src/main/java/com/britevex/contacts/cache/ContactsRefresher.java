package com.britevex.contacts.cache;

import com.britevex.contacts.db.Refresh;

/**
 * Asks for the contact data to be read again (contacts.db.Refresh).
 */
public class ContactsRefresher {
	public static void refresh() {
		Refresh.requested();
	}
}
