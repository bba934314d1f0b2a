/*
 * Accepts contacts that have a friend; when built with true, that friend must also be selected.
 * Contacts without a friend are always rejected.
 */
package com.britevex.contacts2.container.filter;

import com.britevex.contacts2.Contact;

public class FacebookFriendsFilter implements FilterInterface {

	boolean selectedOnly;
	
	public FacebookFriendsFilter(boolean selectedFriendsOnly) {
		selectedOnly = selectedFriendsOnly;
	}
	
	public boolean isIncluded(Contact contact) {
		if (contact == null)
			return false;
		
		if (contact.hasFriend()) {
			
			if (!selectedOnly)
				return true;
			
			return contact.getFriend().isSelected();
		} else
			return false;
	}

}
