package com.britevex.contacts2.merge;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.android.AggregationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MergeAndroidContactsByPrimarySortKey {
	/**
	 * Merges Android contacts that share a primary sort key into the first one seen with that key,
	 * unless the aggregation exceptions forbid it.
	 */
	public static List<Contact> execute(List<Contact> contacts, List<AggregationException> exceptions) {
		Map<String , Contact> sortKeyToContacts = new HashMap<String , Contact>(); 

		List<Contact> unmerged = new ArrayList<Contact>();
		for (Contact contact : contacts) {
			String sortKey = contact.getAndroidContact().getSortKeyPrimary();
			if (sortKey != null) {
				Contact existing = sortKeyToContacts.get(sortKey);
				if (existing==null) sortKeyToContacts.put(sortKey, contact);
				else if (AggregationException.mergeIsOk(existing, contact, exceptions)) {
					existing.mergeContact(contact);
				} else unmerged.add(contact);
			} else unmerged.add(contact);
		}

		// The input list is cleared and refilled from the map and then the unmerged contacts, so it
		// comes back in HashMap order, not input order.
		contacts.clear();
		for (Map.Entry<String , Contact> entry : sortKeyToContacts.entrySet()) contacts.add(entry.getValue());
		contacts.addAll(unmerged);
		return contacts;
	}
}
