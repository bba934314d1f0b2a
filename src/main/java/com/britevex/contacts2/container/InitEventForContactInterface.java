/*
 * Contract for deriving the weekday, age, day count, date text and type label shown for an Event.
 */
package com.britevex.contacts2.container;

import com.britevex.contacts2.data.Event;

public interface InitEventForContactInterface {

	public String getDayOfWeek(Event event);
	public String getAgeAndDays(Event event, int daysUntilNextEvent);
	public String getHumandReadableDate(Event event);
	public String getEventType(Event event);
	public int getDaysUntilNextEvent(Event event);
	public String getAge(Event event);
}
