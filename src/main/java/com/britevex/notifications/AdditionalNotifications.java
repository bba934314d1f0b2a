/*
 * Sends the additional notifications for a list of contact events and logs what it checked.
 * checkForNotifications stops when no additional alarm definition is stored. Otherwise it combines
 * the events due today with those inside the advance-reminder window and sends them using the
 * definition's sound and vibration flags and the chosen behavior. It then writes a log entry with
 * the counts.
 */
package com.britevex.notifications;

import android.content.Context;

import com.britevex.birthdayviewer.preferences.AdditionalNotificationPreference;
import com.britevex.birthdayviewer.preferences.AdvanceReminderPreference;
import com.britevex.birthdayviewer.preferences.NotificationBehaviorPreference;
import com.britevex.contacts2.EventForContact;
import com.britevex.contacts2.storage.local.alarm.AlarmDefinition;
import com.britevex.eventlog.EventLog;
import com.britevex.eventlog.LogEvent;

import java.util.ArrayList;
import java.util.List;

public class AdditionalNotifications {
	public static void checkForNotifications(Context context,List<EventForContact> events) {
		AlarmDefinition d = AdditionalNotificationPreference.load(context);
		
		if (d==null)
			return;
		
		int earlyWarningDays = AdvanceReminderPreference.load(context);
		
		NotificationBehaviorPreference.NotificationBehavior behavior = NotificationBehaviorPreference.load(context);

		List<EventForContact> eventsToday = Notifications.filterForNotificationsToday_v149(events);
		List<EventForContact> eventsToWarnAbout = Notifications.filterForNotificationsInWarningPeriod_v149(events, earlyWarningDays);
		
		// Today's events come first, followed by those in the warning period, all in one list.
		List<EventForContact> filteredEvents = new ArrayList<EventForContact>(eventsToday);
		filteredEvents.addAll(eventsToWarnAbout);

	    Notifications.sendNotificationsForEvents(context, filteredEvents, behavior,d.isPlayingSound(),d.isVibrating());
		addEventLogEntry(context, earlyWarningDays, behavior, eventsToday, eventsToWarnAbout, filteredEvents);
	}

	private static void addEventLogEntry(Context context, int earlyWarningDays, NotificationBehaviorPreference.NotificationBehavior behavior, List<EventForContact> eventsToday, List<EventForContact> eventsToWarnAbout, List<EventForContact> filteredEvents) {
		String s = behavior.toString();
		int size = eventsToday.size();
		int s2 = eventsToWarnAbout.size();
		int size3 = filteredEvents.size();
		// The three counts let a reader compare the totals; for example, 2 events today and 3 in
		// advance log all Events : 5.
		EventLog.addEvent(new LogEvent("Notification","Checked events at user defined notification time, early warning days " + earlyWarningDays + ", behavior: " + s + ", Events today: " + size+ ", Events for early warning: "+s2+", all Events : "+size3),context);
	}
}
