/*
 * Single-method callback that is handed an EventInfo through addedEvent.
 */
package com.britevex.contacts;

public interface EventAddedInterface {
	public void addedEvent(EventInfo event);
}
