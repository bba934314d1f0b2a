/*
 * Orders local contacts by display name with String.compareTo, which is case-sensitive and puts
 * uppercase ASCII letters before lowercase ones.
 */
package com.britevex.fb;

import com.britevex.birthday.localcontact.data.LocalContact;

import java.util.Comparator;

public class SortFriendByName implements Comparator<LocalContact> {

	@Override
	public int compare(LocalContact first, LocalContact second) {
		int result = first.getDisplayName().compareTo(second.getDisplayName());
		return result;
	}

}
