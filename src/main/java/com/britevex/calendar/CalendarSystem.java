/*
 * Lists the calendar choices, and CustomCalendar maps the first six to indices 0 to 5 and
 * USE_DEFAULT to -1.
 */
package com.britevex.calendar;

public enum CalendarSystem
{
 GREGORIAN, 
  HEBREW, 
  ISLAM, 
  BUDDHIST,
  COPTIC,
  ETHIOPIC,
  USE_DEFAULT
 
}
