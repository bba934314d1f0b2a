/*
 * Property holding a list of events that is passed in at construction.
 */
package com.britevex.contacts;

import com.britevex.properties.Property;

import java.util.ArrayList;

public class EventListProperty extends Property<ArrayList<EventInfo>> {

	public EventListProperty(ArrayList<EventInfo> events)
	{
		super(events);
	}
}
