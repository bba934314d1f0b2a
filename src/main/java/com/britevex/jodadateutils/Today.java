package com.britevex.jodadateutils;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Stores the current day or day and time.
 * Means there is only one today for all application - which is also used for testing, so you don't depend on today's real date
 */
public class Today {
	
	private static LocalDate today = null;  // when today is null, we return "new LocalDate()"
	private static org.joda.time.DateTime todayAsDateTime = null;  // null when no today is set
	private static java.util.Calendar now = null;
	
	
	
	// -----------------------------------------------------
	//              Getters for different Type/Strings of today
	// -----------------------------------------------------
	
	public static LocalDate get() {
		return today == null ? new LocalDate() : new LocalDate(today);
	}

	/**
	 * Unlike get(), there is no fallback: this is null unless a today was set.
	 */
	public static DateTime getDateTime() {
		return todayAsDateTime;
	}

	public static java.util.Calendar now() {
		java.util.Calendar returnValue;
		if (now == null) {
			returnValue=java.util.Calendar.getInstance();
		}
		else {
			// A fresh Calendar on each call, so callers can change it without moving the stored
			// now.
			returnValue=java.util.Calendar.getInstance();
		    returnValue.setTimeInMillis(now.getTimeInMillis());
		}
		return returnValue;
	}
	
	
	// -----------------------------------------------------
	//              Set and Clear
	// -----------------------------------------------------
	
	public static void setToday(LocalDate mockDate) {
		// Only the date is set; now keeps its earlier value.
		Today.today = mockDate;
		if (mockDate == null) {
			Today.todayAsDateTime = null;
		}
		else {
			// This gives you a moment that's safely in the middle of the day.
			// 2009-10-01T00:00:00.000-06:00 is an unsafe value with DST transition at midnight. 
			Today.todayAsDateTime = new DateTime((mockDate.getYear()),mockDate.getMonthOfYear(),mockDate.getDayOfMonth(),12,0,0,0);
		}
	}
	
	public static void setNow(long millis) {
		// 0 means clear, so the epoch instant itself can't be set as now.
		if (millis == 0) {
		Today.now = null;	
		}
		else {
			Today.now=java.util.Calendar.getInstance();	
			now.setTimeInMillis(millis);	
		}
	}
	
	public static void clearNow() {
		now = null;
	}
	
	public static void clearToday() {
		today = null;
		todayAsDateTime=null;
	}
	
	public static void clear() {
		clearNow();
		clearToday();
	}
	
	
	// -----------------------------------------------------
	//              Set without using LocalDate
	// -----------------------------------------------------
	
	public static java.util.Calendar getCalendar(int year, int month, int day, int hour,int minute,int second,int millisecond) {
		// Every field is overwritten, so nothing of the real current time remains. The zone is the
		// default one and Calendar is lenient, so month 13 rolls into January of the next year.
		java.util.Calendar c= java.util.Calendar.getInstance();
		c.set(java.util.Calendar.YEAR, year);
		c.set(java.util.Calendar.MONTH,month-1);
		c.set(java.util.Calendar.DAY_OF_MONTH,day);
		c.set(java.util.Calendar.HOUR_OF_DAY,hour);
		c.set(java.util.Calendar.MINUTE,minute);
		c.set(java.util.Calendar.SECOND, second);
		c.set(java.util.Calendar.MILLISECOND, millisecond);
		return c;
	}
	
	public static org.joda.time.DateTime getDateTime(int year, int month, int day, int hour,int minute,int second,int millisecond) {
		java.util.Calendar c = getCalendar(year, month, day, hour, minute, second, millisecond);
		org.joda.time.DateTime result = new  org.joda.time.DateTime(c.getTimeInMillis());
		return result;
	}
	
	public static void setToday(int year, int month, int day) {
		LocalDate today = new LocalDate(year,month,day);
		setToday(today);
		// Unlike setToday(LocalDate), this also sets now, to local midnight of that day.
		java.util.Calendar c = getCalendar(year, month, day, 0, 0, 0, 0);
		setNow(c.getTimeInMillis());
	}

	public static void set(final LocalDate today) {
		// A null date throws NullPointerException here, while set(Calendar) treats null as clear.
		setToday(today.getYear(),today.getMonthOfYear(),today.getDayOfMonth());
	}


	public static void set(java.util.Calendar now) {
		if (now == null) {
			clear();
		}
		else {
			int year = now.get(java.util.Calendar.YEAR);
			int day = now.get(java.util.Calendar.DAY_OF_MONTH);
			int month=now.get(java.util.Calendar.MONTH)+1;
			setNow(now.getTimeInMillis());
			// The day comes from the Calendar's own zone, which may differ from the default zone
			// used by now().
			LocalDate today = new LocalDate(year,month,day);
			setToday(today);
		}
	}

	
	// -----------------------------------------------------
	//              Convenience methods
	// -----------------------------------------------------

	public static LocalDate getTomorrow(LocalDate today) {
		return today == null ? null : today.plusDays(1);
	}

	public static LocalDate getYesterday(LocalDate today) {
		return today == null ? null : today.minusDays(1);
	}

}
