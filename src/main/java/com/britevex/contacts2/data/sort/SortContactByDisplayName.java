/*
 * Orders contacts by display name using String.compareTo, which is case-sensitive, and maps the
 * result onto ComparisonResult constants. A null contact or a null name gets the same result as a
 * greater name, so it goes last.
 */
package com.britevex.contacts2.data.sort;

import com.britevex.contacts2.Contact;

import java.util.Comparator;

public class SortContactByDisplayName implements  Comparator<Contact> {
	@Override
	public int compare(Contact lhs, Contact rhs) {
		int result;
		if (lhs==null && rhs==null) result = ComparisonResult.EQUAL_ARGUMENT;
		else if (lhs==null) result = ComparisonResult.RIGHT_VALUE;
		else if (rhs==null) result = ComparisonResult.LEFT_VALUE;
		else {
			String leftName = lhs.getDisplayName();
			String rightName = rhs.getDisplayName();			
			if (leftName==null && rightName==null) result = ComparisonResult.EQUAL_ARGUMENT;
			else if (leftName==null) result = ComparisonResult.RIGHT_VALUE;
			else if (rightName==null) result = ComparisonResult.LEFT_VALUE;
			else {
				// Only the sign of compareTo is kept; for example "Ann" against "Bob" is negative
				// and gives LEFT_VALUE.
				int compareResult = leftName.compareTo(rightName);
				if (compareResult<0) result = ComparisonResult.LEFT_VALUE;
				else if (compareResult>0) result = ComparisonResult.RIGHT_VALUE;
				else result = ComparisonResult.EQUAL_ARGUMENT;
			}
		} 
		return result;
	}
}
