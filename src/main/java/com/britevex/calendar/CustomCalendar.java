/*
 * Translates a calendar choice between three forms: an int index (0 to 5, or USE_DEFAULT_CALENDAR
 * as -1), the strings written by toDatabase and read by fromDatabase, and the CalendarSystem enum.
 */
package com.britevex.calendar;

public class CustomCalendar
{
	public static final int USE_DEFAULT_CALENDAR=-1;
	protected final static String GREGORIAN="com.britevex.GREGORIAN";
	protected final static String HEBREW="com.britevex.HEBREW";
	protected final static String ISLAMIC="com.britevex.ISLAMIC";
	protected final static String BUDDHIST="com.britevex.BUDDHIST";
	protected final static String COPTIC="com.britevex.COPTIC";
	protected final static String ETHIOPIC="com.britevex.ETHIOPIC";
	
	/**
	 * Any index outside -1 to 5 returns null, just as USE_DEFAULT_CALENDAR does. fromDatabase maps
	 * null back to -1, so the default survives a round trip.
	 */
	public static String toDatabase(int calendarIndex)
	{
		String res=null;
		switch (calendarIndex)
		{
			case USE_DEFAULT_CALENDAR: res=null; break;
			case 0 : res=GREGORIAN; break;
			case 1 : res=HEBREW; break;
			case 2 : res=ISLAMIC; break;
			case 3 : res=BUDDHIST; break;
			case 4 : res=COPTIC; break;
			case 5 : res=ETHIOPIC; break;
		}
		return res;
	}
	
	/**
	 * Unrecognised strings yield USE_DEFAULT_CALENDAR, the same as null does.
	 */
	public static int fromDatabase(String s)
	{
		int res=USE_DEFAULT_CALENDAR;
		
		if (s!=null)
		{
			if (s.equals(GREGORIAN))
				res=0;
			else if (s.equals(HEBREW))
				res=1;
			else if (s.equals(ISLAMIC))
				res=2;
			else if (s.equals(BUDDHIST))
				res=3;
			else if (s.equals(COPTIC))
				res=4;
			else if (s.equals(ETHIOPIC))
				res=5;
		}
		return res;
	}
	
	public static CalendarSystem toCalendarSystem(int calendarIndex)
	{
		CalendarSystem calendar;
 	 switch (calendarIndex)
  {
   case USE_DEFAULT_CALENDAR: calendar=CalendarSystem.USE_DEFAULT; break;
   // The default label falls through to case 0, so any unknown index becomes GREGORIAN rather than
   // USE_DEFAULT.
   default: 
   case 0: calendar=CalendarSystem.GREGORIAN; break;
   case 1: calendar=CalendarSystem.HEBREW; break;
   case 2: calendar=CalendarSystem.ISLAM; break;
   case 3: calendar=CalendarSystem.BUDDHIST; break;
  case 4: calendar=CalendarSystem.COPTIC; break;
  case 5: calendar=CalendarSystem.ETHIOPIC; break;
  }
	 return calendar;
	}
	
	/**
	 * Switching on a null argument throws NullPointerException.
	 */
	public static int fromCalendarSystem(CalendarSystem calendar)
	{
		int res=USE_DEFAULT_CALENDAR;
		switch (calendar)
		{
			case USE_DEFAULT: res=USE_DEFAULT_CALENDAR; break;
			case GREGORIAN: res=0; break;
			case HEBREW: res=1; break;
			case ISLAM: res=2; break;
			case BUDDHIST: res=3; break;
			case COPTIC: res=4; break;
			case ETHIOPIC: res=5; break;
		}
		return res;
	}
	
	public static String CALENDAR_SYSTEM_DATA="data10";
	
}
