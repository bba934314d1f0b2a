package com.britevex.contacts.data;

import android.content.Context;

import com.britevex.calendar.preferences.DaysOrWeeksPreference;
import com.britevex.contacts.DescribeEvent;
import com.britevex.contacts2.container.InitEventForContactDefault;
import com.britevex.contacts2.data.Event;

/**
 * The display strings of InitEventForContactDefault, with the age and days text localized by
 * DescribeEvent (in days or weeks, as the preference says).
 */
public class InitEventForContact extends InitEventForContactDefault {

	public InitEventForContact(Context context) {
		super(context);
		DaysOrWeeksPreference.load(context);
	}

	/**
	 * Returns "" for a null event.
	 */
	@Override
	public String getAgeAndDays(Event event, int daysUntilNextEvent) {
		if (event == null) return "";
		if (DaysOrWeeksPreference.useWeeks())
			return DescribeEvent.getTextWithYearUsingWeeks(event.getDateOfNextEvent(), event.getAge(), daysUntilNextEvent, getContext());
		return DescribeEvent.getTextWithYear(event.getDateOfNextEvent(), event.getAge(), daysUntilNextEvent, getContext());
	}
}
