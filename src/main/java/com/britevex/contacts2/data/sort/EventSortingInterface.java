/*
 * Declares what an event exposes for sorting: the next birthday date, age, days until the next
 * occurrence, the name parts and the event type.
 */
package com.britevex.contacts2.data.sort;

import com.britevex.contacts2.data.Event;

import org.joda.time.LocalDate;

public interface EventSortingInterface {
	public abstract LocalDate getNextBirthday();

	public abstract int getAge();

	public abstract int getDaysTillNextOccurence();

	public abstract String getGivenName();

	public abstract String getFamilyName();
	
	public abstract String getDisplayName();
	
	public abstract Event.Type getType();
}
