/*
 * Orders postal addresses by numeric type, then by formatted address text using case-sensitive
 * String.compareTo. A null address or null formatted text gets the result used for a greater
 * value.
 */
package com.britevex.contacts2.data.sort;

import com.britevex.contacts2.data.StructuredPostal;

import java.util.Comparator;

public class SortPostals implements Comparator<StructuredPostal> {

	@Override
	public int compare(StructuredPostal lhs, StructuredPostal rhs) {
		int result;
		if (lhs==null && rhs==null) result = ComparisonResult.EQUAL_ARGUMENT;
		else if (lhs==null) result = ComparisonResult.RIGHT_VALUE;
		else if (rhs==null) result = ComparisonResult.LEFT_VALUE;
		else {
		
			int lhsType = lhs.getType();
			int rhsType = rhs.getType();
			
			// A type 1 address sorts before a type 3 one even when its text is alphabetically
			// later.
			if (lhsType<rhsType) result = ComparisonResult.LEFT_VALUE;
			else if (lhsType > rhsType) result = ComparisonResult.RIGHT_VALUE;
			else {
				String leftFormattedAddress = lhs.getFormattedAddress();
				String rightFormattedAddress = rhs.getFormattedAddress();
				if (leftFormattedAddress==null && rightFormattedAddress==null) result = ComparisonResult.EQUAL_ARGUMENT;
				else if (leftFormattedAddress==null) result = ComparisonResult.RIGHT_VALUE;
				else if (rightFormattedAddress==null) result = ComparisonResult.LEFT_VALUE;
				else {
					// Only the formatted string is compared, so two addresses with the same type
					// and text compare equal.
					int compareResult = leftFormattedAddress.compareTo(rightFormattedAddress);
					result = ComparisonResult.toResult(compareResult);
				}
			}			
		} 
		return result;
	}

}
