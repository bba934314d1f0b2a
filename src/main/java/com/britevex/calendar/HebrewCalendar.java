package com.britevex.calendar;

/**
 * The Hebrew date of a Gregorian date. Months are numbered like the 13 month names: 1 Tishri to
 * 6 Adar (Adar I in a leap year), 7 Adar II, 8 Nisan to 13 Elul. A common year has no month 7,
 * so its months from Nisan on are one higher than HebrewDate counts them.
 */
public class HebrewCalendar {
	private final Datum date;
	private final int monthOfYear;

	public HebrewCalendar(int year, int month, int day) {
		date = HebrewDate.GregorianToHebrew(day, month, year);
		int hebrewMonth = date.getMonthOfYear();
		if (!HebrewDate.isHebrewLeapYear(date) && hebrewMonth >= 7) hebrewMonth++;
		monthOfYear = hebrewMonth;
	}

	public int getDayOfMonth() {
		return date.getDayOfMonth();
	}

	public int getMonthOfYear() {
		return monthOfYear;
	}

	public int getYear() {
		return date.getYear();
	}
}
