package com.britevex.birthday;

/**
 * A screen that shows the event list. BirthdayService calls updateEvents on the handler the
 * screen registered with requestUpdate, once a read of the events has finished.
 */
public interface UpdateEventListInterface {
	public void updateEvents();
}
