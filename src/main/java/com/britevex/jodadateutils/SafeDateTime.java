package com.britevex.jodadateutils;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class SafeDateTime {
	
	/**
	 * creates a DateTime object for the given date
	 * this method tries the hours of the day starting at noon, so dates that don't exist at a certain hour (DST gap) still get a DateTime
	 * @param year
	 * @param month 1-12
	 * @param dayOfMonth 1-31
	 * @return the DateTime, or null for February 29th in a year without that day
	 */
	static public DateTime create(int year, int month, int dayOfMonth) {
		int currentHour = 12;  // start with noon
		DateTime result = null;
		boolean constructionCompleted = false;
		while (!constructionCompleted) {
			try {
				// The hour is in the default zone. IllegalFieldValueException extends
				// IllegalArgumentException, so its catch must stay before the general one below.
				result = new DateTime(year, month, dayOfMonth, currentHour, 0, 0, 0);
				constructionCompleted = true;
			} catch (org.joda.time.IllegalFieldValueException e) {
				// can get thrown for February 29th if the date does not exist in the given year
				// in this case we know already that we need to return null
				if ((dayOfMonth == 29)&&(month == 2)) {
					result = null;
					break;
				}
				currentHour++;
				// Hour 0 is never tried: the order is 12 to 23, then 1 to 11.
				if (currentHour > 23) currentHour = 1;  // wrap around and start with 1am
				// Back at noon means 23 hours failed. Any other impossible date, such as April
				// 31st, ends here.
				if (currentHour == 12) {
					// we have cycled through all hours - something is wrong with this specific date and we leave...
					throw new java.lang.Error("DateTime could not be created for "+dayOfMonth+"."+month+"."+year);
				}
			}	
			catch (java.lang.IllegalArgumentException e) {
				// can get thrown for dates that should exist but are yet to occur at the local time (DST gap)
				currentHour++;
				if (currentHour > 23) currentHour = 1;  // wrap around and start with 1am
				if (currentHour == 12) {
					// we have cycled through all hours - something is wrong with this specific date and we leave...
					throw new java.lang.Error("DateTime could not be created for "+dayOfMonth+"."+month+"."+year);
				}
			}
		}
		
		return result;
	}
	
	public static java.util.Calendar toCalendar(LocalDate date) {
		// Calendar months start at 0, so 1-12 becomes 0-11. The time is midnight in the default
		// zone.
		java.util.Calendar result = new java.util.GregorianCalendar(date.getYear(), date.getMonthOfYear()-1, date.getDayOfMonth());
		return result;
	}
	
	public static LocalDate toLocalDate(java.util.Calendar date) {
		// Reverse of toCalendar: the month goes from 0-11 back to 1-12.
		LocalDate result = new LocalDate(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH)+1, date.get(java.util.Calendar.DAY_OF_MONTH));
		return result;
	}

}
