package com.britevex.alarm.dialogs;

/**
 * Posted by TimeEntryDialog with the hour and minute the user set.
 */
public class TimeDefinedEvent {
	private final int hour;
	private final int minute;

	public TimeDefinedEvent(int hour, int minute) {
		this.hour = hour;
		this.minute = minute;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}
}
