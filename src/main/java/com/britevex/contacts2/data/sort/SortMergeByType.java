/*
 * Orders merge candidates by numeric type and then by their merge data string, so entries of one
 * type sit together, sorted by content. Null candidates and null merge data go after non-null
 * values.
 */
package com.britevex.contacts2.data.sort;

import com.britevex.contacts2.merge.MergeByTypeInterface;

import java.util.Comparator;

public class SortMergeByType implements Comparator<MergeByTypeInterface> {

	@Override
	public int compare(MergeByTypeInterface lhs, MergeByTypeInterface rhs) {
		int result;
		if (lhs==null && rhs==null) result = ComparisonResult.EQUAL_ARGUMENT;
		else if (lhs==null) result = ComparisonResult.RIGHT_VALUE;
		else if (rhs==null) result = ComparisonResult.LEFT_VALUE;
		else {
			int lhsType = lhs.getType();
			int rhsType = rhs.getType();
			// Type decides first; merge data is compared only when both types are equal.
			if (lhsType<rhsType) result = ComparisonResult.LEFT_VALUE;
			else if (lhsType > rhsType) result = ComparisonResult.RIGHT_VALUE;
			else {
				String leftMergeData = lhs.getMergeData();
				String rightMergeData = rhs.getMergeData();
				if (leftMergeData==null && rightMergeData==null) result = ComparisonResult.EQUAL_ARGUMENT;
				else if (leftMergeData==null) result = ComparisonResult.RIGHT_VALUE;
				else if (rightMergeData==null) result = ComparisonResult.LEFT_VALUE;
				else {
					// The comparison is case-sensitive, so "a" and "A" are not treated as equal
					// here.
					int compareResult = leftMergeData.compareTo(rightMergeData);
					result = ComparisonResult.toResult(compareResult);
				}
			}
			
		} 
		return result;
	}

}
