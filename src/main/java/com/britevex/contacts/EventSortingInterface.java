/*
 * Read-only view of an event, giving the values the comparators and sectionizers in EventSorting
 * sort and group by.
 */
package com.britevex.contacts;

import org.joda.time.LocalDate;

public interface EventSortingInterface {
	public LocalDate getNextBirthday();
	public int getAge();
	public EventInfo.Type getType();
	public int getDaysTillNextOccurence();
	
	public String getDisplayName();
	public String getFamilyName();
	public String getGivenName();
}
