/*
 * Common contract for event containers: a list or array view, and sorting that reads its order
 * from the given context's preferences.
 */
package com.britevex.contacts2.container;

import android.content.Context;

import com.britevex.contacts2.EventForContact;

import java.util.List;

public interface EventsSourceInterface {
	public EventForContact[] asArray();
	public List<EventForContact> getEvents();
	public void sort(Context context);
}
