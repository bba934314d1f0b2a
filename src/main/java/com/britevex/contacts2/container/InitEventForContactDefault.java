/*
 * Turns an Event into the values shown for a contact: the weekday of its next occurrence, the age,
 * the age with the days remaining, the formatted date and the type label. Each method accepts a
 * null event and returns an empty string, or 366 for the day count. The constructor loads the date
 * format preference before any method runs. getAgeAndDays takes the count that
 * getDaysUntilNextEvent produces.
 */
package com.britevex.contacts2.container;

import android.content.Context;
import android.provider.ContactsContract;

import com.britevex.calendar.CalendarSystem;
import com.britevex.calendar.preferences.DateFormatPreference;
import com.britevex.contacts2.data.Event;
import com.britevex.contacts2.data.EventStandards;
import com.britevex.jodadateutils.Date;
import com.britevex.jodadateutils.SafeInterval;
import com.britevex.jodadateutils.Today;

import org.joda.time.LocalDate;

public class InitEventForContactDefault implements InitEventForContactInterface {

	Context context;
	
	public InitEventForContactDefault(Context context) {

		this.context = context;
		// Loads the date format preference once, when the object is built, so it is in place
		// before any date is formatted.
		DateFormatPreference.load(context);
	}

	public String getDayOfWeek(Event event) {
		// Display the day of week using the weekday name
		String result = "";
		if (event != null)
			result = Date.getWeekday(event.getDateOfNextEvent(),getContext().getResources());
		return result;
	}

	/**
	 * With age 30 and 5 days this builds "30 in 5"; with the unknown-age marker it builds just "in
	 * 5".
	 */
	public String getAgeAndDays(Event event, int daysUntilNextEvent) {
		String result = "";
		if (event == null)
			result = "";
		else {
			int age = event.getAge();

			// -99999 marks an unknown age
			if (age != -99999)
				result += Integer.toString(age) + " ";

			result += "in ";
			result += Integer.toString(daysUntilNextEvent);
		}

		return result;
	}

	public String getHumandReadableDate(Event event) {
		String result = "";
		if (event == null)
			result = "";
		else {
			CalendarSystem calendarSystem = event.getCalendar();
			LocalDate eventDate = event.getDateForEvent();
			boolean shouldShowYear = event.hasYear();
			result = EventStandards.getHumanReadableDate(calendarSystem,eventDate,shouldShowYear,context);
		}
		
		return result;
	}

	public String getEventType(Event event) {
		String type = "";
		if (event == null)
			type = "";
		else {
			
			int eventType = event.getAndroidType();
			int typeResourceId = ContactsContract.CommonDataKinds.Event.getTypeResource(eventType); // gives the correct entry relative to our own Android version
			type = context.getString(typeResourceId);
			
			// If eventType is 0, we might have a custom type. Check this and replace it if possible:
			if (eventType == 0) {
				String label = event.getLabel();
				if (label != null)
					if (label.length() > 0)
						type = label;
			}
			
		}
		return type;
	}

	/**
	 * Returns 0 when the next date is today, and otherwise the day span from today to that date.
	 * It returns 366 when the event or its next date is null.
	 */
	public int getDaysUntilNextEvent(Event event) {
		// Display the days until the next event occurs
		int days = 366;
		if (event != null) {
			LocalDate dateOfNextEvent = event.getDateOfNextEvent();
			if (dateOfNextEvent != null) {
				if (Date.isToday(dateOfNextEvent))
					days = 0;
				else {
					LocalDate today = Today.get();
					days = SafeInterval.daysBetween(today, dateOfNextEvent);
				}
			}
		}
		return days;
	}

	public String getAge(Event event) {
		String age = "";
		
		if (event == null) 
			age = "";
		else {
			// -99999 is the same unknown-age marker used by getAgeAndDays, and it becomes an empty
			// string here.
			int age_int = event.getAge();
			if (age_int == -99999)
				age = "";
			else
				age = Integer.toString(age_int);
		}
		return age;
	}

	protected Context getContext() {
		return context;
	}
}
