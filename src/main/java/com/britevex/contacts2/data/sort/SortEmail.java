/*
 * Orders e-mail entries by numeric type first, then by address using case-sensitive
 * String.compareTo. Null entries and null addresses get the result used for a greater value, so
 * they go after non-null ones.
 */
package com.britevex.contacts2.data.sort;

import com.britevex.contacts2.data.EMail;

import java.util.Comparator;

public class SortEmail implements Comparator<EMail> {

	@Override
	public int compare(EMail lhs, EMail rhs) {
		int result;
		if (lhs==null && rhs==null) result = ComparisonResult.EQUAL_ARGUMENT;
		else if (lhs==null) result = ComparisonResult.RIGHT_VALUE;
		else if (rhs==null) result = ComparisonResult.LEFT_VALUE;
		else {
			int lhsType = lhs.getType();
			int rhsType = rhs.getType();
			// A lower type code sorts first regardless of address, so type 1 comes before type 2.
			if (lhsType<rhsType) result = ComparisonResult.LEFT_VALUE;
			else if (lhsType > rhsType) result = ComparisonResult.RIGHT_VALUE;
			else {			
				String leftAdddress = lhs.getAddress();
				String rightAdddress = rhs.getAddress();
				if (leftAdddress==null && rightAdddress==null) result = ComparisonResult.EQUAL_ARGUMENT;
				else if (leftAdddress==null) result = ComparisonResult.RIGHT_VALUE;
				else if (rightAdddress==null) result = ComparisonResult.LEFT_VALUE;
				else {
					int compareResult = leftAdddress.compareTo(rightAdddress);
					// toResult turns the raw compareTo value into a ComparisonResult constant.
					result = ComparisonResult.toResult(compareResult);
				}
			}
		} 
		return result;
	}
}
