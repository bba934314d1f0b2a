/*
 * Orders events by the date of their next occurrence, earliest first. It returns raw -1, 0 and 1
 * rather than ComparisonResult constants.
 */
package com.britevex.contacts2.data.sort;

import com.britevex.contacts2.data.Event;

import java.util.Comparator;

import org.joda.time.LocalDate;

public class SortEventByNextOccurrenceAscending implements Comparator<Event> {
	@Override
	public int compare(Event lhs, Event rhs) {
		int result = 0;
		if (lhs==null && rhs==null) result = 0;
		else if (lhs==null) result = 1;
		else if (rhs==null) result = -1;
		else {
			LocalDate lhsNextEvent = lhs.getDateOfNextEvent();
			LocalDate rhsNextEvent = rhs.getDateOfNextEvent();

			// Events without a next date go after all dated ones, in the same way as null events.
			if (lhsNextEvent==null && rhsNextEvent==null) result = 0;
			else if (lhsNextEvent==null) result = 1;
			else if(rhsNextEvent==null) result = -1;
			else result = lhsNextEvent.compareTo(rhsNextEvent);
		} 
		return result;
	}


}
