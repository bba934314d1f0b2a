/*
 * Rejects null contacts and contacts whose friend is not selected. Android contacts, and contacts
 * with no friend, always pass.
 */
package com.britevex.contacts2.container.filter;

import com.britevex.contacts2.Contact;

public class SelectedFriendsFilter implements FilterInterface {

	public boolean isIncluded(Contact contact) {
		if (contact == null)
			return false;
		
		if (contact.hasAndroidContact()) // we always show Android contacts
			return true;
		else {
			if (contact.hasFriend())
				return contact.getFriend().isSelected();
			else
				return true;
		}
	}

}
