/*
 * Single predicate that decides whether a contact is included.
 */
package com.britevex.contacts2.container.filter;

import com.britevex.contacts2.Contact;

public interface FilterInterface {
	public boolean isIncluded(Contact contact);
}
