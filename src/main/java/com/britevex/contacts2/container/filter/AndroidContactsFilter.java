/*
 * Accepts only non-null contacts that have an Android contact attached.
 */
package com.britevex.contacts2.container.filter;

import com.britevex.contacts2.Contact;

public class AndroidContactsFilter implements FilterInterface {

	public boolean isIncluded(Contact contact) {
		if (contact == null)
			return false;
		
		if (!contact.hasAndroidContact())
			return false;

		return true;
	}

}
