/*
 * Orders contacts so that those with a Friend come before those without, and among those with one,
 * new friends come first. Ties in either group fall back to display-name order.
 */
package com.britevex.contacts2.data.sort;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.local.Friend;

import java.util.Comparator;

public class SortByNewThenByName implements Comparator<Contact> {

	@Override
	public int compare(Contact lhs, Contact rhs) {
		int result;
		ByDisplayNameAscending byDisplayName = new ByDisplayNameAscending();
		
		// Both arguments must be non-null, since getFriend is called on each without a check.
		Friend lFriend = lhs.getFriend();
		Friend rFriend = rhs.getFriend();
		if (lFriend==null && rFriend==null) result = byDisplayName.compare(lhs, rhs);
		else if (lFriend==null) result = ComparisonResult.RIGHT_VALUE;
		else if (rFriend==null) result = ComparisonResult.LEFT_VALUE;
		else {
			boolean lIsNew = lFriend.isNew();
			boolean rIsNew = rFriend.isNew();
			// Two new friends, or two that are not new, are ordered by display name.
			if (lIsNew && rIsNew) result = byDisplayName.compare(lhs, rhs);
			else if (lIsNew) result = ComparisonResult.LEFT_VALUE;
			else if (rIsNew) result = ComparisonResult.RIGHT_VALUE;
			else result = byDisplayName.compare(lhs, rhs);
		} 
		return result;
	}
	
}
