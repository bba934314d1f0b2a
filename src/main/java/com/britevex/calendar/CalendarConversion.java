/*
 * Converts birthday dates between the Gregorian calendar and other Joda-Time chronologies. A
 * stored calendar index becomes a Chronology through indexToChronology, and determineNextBirthday
 * and getAge take that Chronology. Each one rebuilds the birthday as an ISO date, re-expresses it
 * in that calendar, does its comparison or subtraction there, and returns an ISO LocalDate or a
 * year count.
 */
package com.britevex.calendar;

import com.britevex.jodadateutils.SafeDateTime;
import com.britevex.jodadateutils.Today;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.chrono.BuddhistChronology;
import org.joda.time.chrono.CopticChronology;
import org.joda.time.chrono.EthiopicChronology;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;

public class CalendarConversion
{
	/**
	 * The index numbering matches CustomCalendar. Index 1 yields null, and any index outside 0 to
	 * 5 falls back to ISO.
	 */
	static public Chronology indexToChronology(int calendarSystemIndex)
	{
		Chronology calendarSystem;
		switch (calendarSystemIndex)
		{
			case 0: {calendarSystem=ISOChronology.getInstance();break;}			
			case 1: {calendarSystem=null;break;}
			case 2: {calendarSystem=IslamicChronology.getInstance();break;} 
			case 3: {calendarSystem=BuddhistChronology.getInstance();break;} 
			case 4: {calendarSystem=CopticChronology.getInstance();break;}
			case 5: {calendarSystem=EthiopicChronology.getInstance();break;}
			default: {calendarSystem=ISOChronology.getInstance();break;}
		}
		return calendarSystem;
	}
	
	static public LocalDate determineNextBirthday(LocalDate originalBirthdayDate,Chronology calendarSystem)
	{
		// Month and day are read in the target calendar, so the result recurs on the same date of
		// that calendar, not on the same Gregorian date.
		DateTime dtISO=SafeDateTime.create(originalBirthdayDate.getYear(), originalBirthdayDate.getMonthOfYear(), originalBirthdayDate.getDayOfMonth());

		DateTime dateInCalendarSystem=new DateTime(dtISO).withChronology(calendarSystem);
		DateTime todayInCalendarSystem;
		// A date supplied by Today takes precedence over the system clock.
		if (Today.getDateTime()==null)
			todayInCalendarSystem=new DateTime().withChronology(calendarSystem);
		else
		 todayInCalendarSystem=Today.getDateTime().withChronology(calendarSystem);
		
		int dayOfMonth=dateInCalendarSystem.getDayOfMonth();
		int monthOfYear=dateInCalendarSystem.getMonthOfYear();
		int year=todayInCalendarSystem.getYear();
		// A month/day that has already passed this calendar year moves to the next year, and
		// today's own date stays in this year. Example: a birthday in month 3 with today in month
		// 5 of year Y gives year Y+1.
		if (monthOfYear<todayInCalendarSystem.getMonthOfYear())
			year++;
		else if (todayInCalendarSystem.getMonthOfYear()==monthOfYear)
		{
			if (dayOfMonth<todayInCalendarSystem.getDayOfMonth())
			{
				year++;
			}
		}
		
		// If the day does not exist in the new year, Joda adjusts it to the last valid day of the
		// month.
		DateTime nextBirthdayInCalendar=dateInCalendarSystem.withYear(year);
		DateTime nextBirthday=nextBirthdayInCalendar.withChronology(ISOChronology.getInstance());
		
		return new LocalDate(nextBirthday);	
	}
	
	public static int getAge(LocalDate birthdayDate,LocalDate nextOccurence,Chronology calendarSystem)
	{
		// Returns 0 unless both chronology and birthday are given, and in that case nextOccurence
		// must be non-null. The age is the difference of the two year numbers in the chosen
		// calendar, so years 1400 and 1445 give 45.
		int age=0;
		if (calendarSystem!=null && birthdayDate!=null)
		{
			DateTime birthdayDateISO=SafeDateTime.create(birthdayDate.getYear(), birthdayDate.getMonthOfYear(), birthdayDate.getDayOfMonth());
			DateTime nextOccurenceISO=SafeDateTime.create(nextOccurence.getYear(), nextOccurence.getMonthOfYear(), nextOccurence.getDayOfMonth());
			
			DateTime birthdayDateInCalendarSystem=birthdayDateISO.withChronology(calendarSystem);
			DateTime nextOccurenceInCalendarSystem=nextOccurenceISO.withChronology(calendarSystem);

			int yearOfBirth=birthdayDateInCalendarSystem.getYear();
			int yearOfNextOccurence=nextOccurenceInCalendarSystem.getYear();
			age=yearOfNextOccurence-yearOfBirth;
		}
		
		return age;
	}
	
}
