package com.britevex.jodadateutils;

import org.joda.time.LocalDate;

public class SafeLocalDate {
	
	/**
	 * Creates a LocalDate from the given year, month and dayOfMonth
	 * When the date is not valid, the day value is reduced by one and tried again
	 * @param year
	 * @param month int 1-12
	 * @param dayOfMonth int 1-31
	 * @return LocalDate of the new date - or null if no approximated date could be found
	 */
	public static LocalDate create(int year, int month, int dayOfMonth) {
		LocalDate result = null;
		
		try {
			result = new LocalDate(year, month, dayOfMonth);
		}
		catch(org.joda.time.IllegalFieldValueException error) {
			// invalid date
		}
		
		if (result == null) {
			try {
				// Only one day back: February 30th gives the 29th in a leap year and null
				// otherwise. A bad month or day 0 also gives null.
				result = new LocalDate(year, month, dayOfMonth-1);
			}
			catch(org.joda.time.IllegalFieldValueException error) {
				// still invalid, result stays null
			}
		}
		
		return result;
	}

}
