/*
 * Orders contacts with a linked Friend before those without, new friends before others, and by
 * ascending display name within each group. Two contacts without friends compare by name alone.
 */
package com.britevex.fb.adapter;

import com.britevex.birthday.localcontact.data.Friend;
import com.britevex.birthday.localcontact.data.LocalContact;
import com.britevex.contacts.sorting.EventSorting;

import java.util.Comparator;

public class SortByNewThenByName implements Comparator<LocalContact> {

	@Override
	public int compare(LocalContact lhs, LocalContact rhs) {
		EventSorting.byDisplayNameAscending byDisplayName = new EventSorting.byDisplayNameAscending();
		
		// This name result is kept only when neither contact has a Friend.
		int result = byDisplayName.compare(lhs, rhs);
		Friend lFriend = lhs.getFriend();
		Friend rFriend = rhs.getFriend();
		
		if ((lFriend==null) && (rFriend==null)) {
			;
		}
		else if (lFriend==null) {
			result = 1;
		}
		else if (rFriend==null) {
			result = -1;
		}
		else {
			boolean lIsNew = lFriend.isNew();
			boolean rIsNew = rFriend.isNew();

			// Both new or both not new fall back to name order.
			if (lIsNew && rIsNew) {
				result = byDisplayName.compare(lhs, rhs);
			}
			else if (lIsNew) {
				result = -1;
			}
			else if (rIsNew) {
				result = 1;
			}
			else {
				result = byDisplayName.compare(lhs, rhs);
			}
		}
		return result;
	}

}
