/*
 * Orders messages by name ignoring case, so "apple" sorts before "Birthday"; a plain compare would
 * put "Birthday" first.
 */
package com.britevex.birthday.messaging;

import java.util.Comparator;

public class SortByName implements Comparator<UserMessage> {

	@Override
	public int compare(UserMessage lhs, UserMessage rhs) {
		String s2 = rhs.getName().toLowerCase();
		String s1 = lhs.getName().toLowerCase();
		return s1.compareTo(s2);
	}

}
