package com.britevex.birthday;

import android.content.Context;

import com.britevex.contacts2.EventForContact;

import java.util.List;

/**
 * Knows the app's widget providers: lists the ids of every placed widget and redraws one widget
 * with the events meant for it.
 */
public interface UpdateWidgetsInterface {
	public List<Integer> getAllWidgetIds(Context context);

	public void update(int widgetId, List<EventForContact> events, Context context);
}
