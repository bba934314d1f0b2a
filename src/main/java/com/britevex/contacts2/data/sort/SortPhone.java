/*
 * Orders phone entries by numeric type, then by number text. Both phones and their numbers must be
 * non-null, since they are dereferenced directly.
 */
package com.britevex.contacts2.data.sort;

import com.britevex.contacts2.data.Phone;

import java.util.Comparator;

public class SortPhone implements Comparator<Phone> {

	@Override
	public int compare(Phone lhs, Phone rhs) {
		
		int lhsType = lhs.getType();
		int rhsType = rhs.getType();
		
		if (lhsType<rhsType) return -1;
		else if (lhsType > rhsType) return 1;
		else {
			return  lhs.getNumber().compareTo(rhs.getNumber());	
		}			
	}

}
