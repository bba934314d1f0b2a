package com.britevex.jodadateutils;

import org.joda.time.Days;
import org.joda.time.Interval;
import org.joda.time.LocalDate;
import org.joda.time.ReadableInstant;

public class SafeInterval {

	/**
	 * Calculate the number of days between two LocalDates
	 * When the number of days is bigger than the number of days that the integer can hold, it is set to 365
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static int daysBetween(LocalDate startDate, LocalDate endDate) {
		int result = 365;
		try {
			// Negative when endDate precedes startDate. The 365 fallback is positive whatever the
			// order.
			result = Days.daysBetween(startDate, endDate).getDays();
		}
		catch(java.lang.ArithmeticException ex) {
			// the difference in days is too big 
		}
		return result;
	}

	/**
	 * Build an Interval between two instants - when start is after end, the instants are swapped
	 * @param start
	 * @param end
	 * @return null if the instants don't fit into an interval
	 */
	public static Interval create(ReadableInstant start, ReadableInstant end) {
		Interval result = null;
		try {
		  result = new Interval(start, end);
		}
		 catch (IllegalArgumentException dont_care) {
			// the start date is after the end date, so we switch them
			 try {
				 // Interval rejects an end before its start, so a second try with the order
				 // reversed covers that case.
				 result = new Interval(end, start);
			 }
			 catch (IllegalArgumentException dont_care2) {
				 // no interval possible, result stays null
			 }
		 }	
		return result;
	}

}
