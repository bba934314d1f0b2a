/*
 * Holds the list screen's data that survives configuration changes: loaded events, the
 * long-pressed position, load progress flags and whether help was shown.
 */
package com.britevex.birthday;

import com.britevex.contacts.EventInfo;

import java.util.ArrayList;

public class BirthdayViewerState
{
	EventInfo createdEvent = null;
	/**
	 * -1 means no event is selected; getCurrentEvent returns null for it and for any index outside
	 * the list.
	 */
	protected int current=-1;
	protected ArrayList<EventInfo> events = new ArrayList<EventInfo>();

	boolean serviceStarted = false;
	/**
	 * Set once events are stored, which lets a recreated screen display them without a new load.
	 */
	boolean serviceFinished = false;

	boolean licenseChecked = false;
	
	boolean helpHasBeenShown = false;

	public boolean isServiceStarted() {
		return serviceStarted;
	}

	public boolean isLicenseChecked() {
		return licenseChecked;
	}

	public boolean isServiceFinished() {
		return serviceFinished;
	}
	
	public void setServiceFinished(boolean servicFinished) {
		serviceFinished = servicFinished;
	}
	
	public void setLicenseChecked(boolean licenseChecked) {
		this.licenseChecked = licenseChecked;
	}
	
	public EventInfo getCreatedEvent() {
		return createdEvent;
	}
	
	public int getCurrent() {
		return current;
	}
	
	public EventInfo getCurrentEvent()
	{
		return (current >=0 && current <events.size())? events.get(current) : null;
	}
	
	public void setCreatedEvent(EventInfo createdEvent) {
		this.createdEvent = createdEvent;
	}
	
	public void setCurrent(int current) {
		this.current = current;
	}
	
	public ArrayList<EventInfo> getEvents() {
		return events;
	}
	
	public void setEvents(ArrayList<EventInfo> events) {
		this.events = events;
	}
	
	public void setServiceStarted(boolean serviceStarted) {
		this.serviceStarted = serviceStarted;
	}
}
