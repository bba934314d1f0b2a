/*
 * Pairs a calendar's name with its integer id in two public fields.
 */
package com.britevex.calendar;

public class CalendarInfo {
	
	public String name;
	public int id;

	public CalendarInfo(String name, int id) {
		super();
		this.name = name;
		this.id = id;
	}

}
