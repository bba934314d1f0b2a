/*
 * Keeps the chosen calendar system as an int in a static field, mirrored to the app's preference
 * store under one key. load copies the stored value into the field, save writes both, and clear
 * resets both to the default. getCalendarSystem therefore reflects storage only after load or save
 * has run in this process.
 */
package com.britevex.birthdayviewer.preferences;

import android.content.Context;

import com.britevex.birthday.Preferences;
import com.britevex.birthday.localcontact.data.Event;
import com.britevex.calendar.CustomCalendar;

public class CalendarSystemPreference {
	public static final int DEFAULT = 0;

	public static final String CALENDAR_SYSTEM = "CalendarSystem";

	protected static int calendarSystem = DEFAULT;

	public static int getCalendarSystem() {
		return calendarSystem;
	}

	public static void save(Context context, Event.CalendarSystem theCalendarSystem) {
		// The event's calendar enum is converted to the internal int code, so both save overloads
		// persist the same form.
		int internalSystem = CustomCalendar.fromCalendarSystem(theCalendarSystem);
		save(context,internalSystem);
	}
	
	public static void save(Context context, int theCalendarSystem) {
		calendarSystem = theCalendarSystem;
		com.britevex.birthday.Preferences.putInt(context, CalendarSystemPreference.CALENDAR_SYSTEM, calendarSystem);
	}
	
	public static int load(Context context) 
	{
		calendarSystem = com.britevex.birthday.Preferences.getInt(context, CALENDAR_SYSTEM, DEFAULT);
		return calendarSystem;
	}

	public static void clear(Context context) {
		calendarSystem = DEFAULT;
		com.britevex.birthday.Preferences.remove(context, CALENDAR_SYSTEM);
	}
}
