/*
 * Runs the daily notification check. Events due today and events exactly the advance-reminder
 * number of days away are combined and posted without sound or vibration. A summary with the
 * counts is then written to the event log.
 */
package com.britevex.notifications;

import android.content.Context;

import com.britevex.birthdayviewer.preferences.AdvanceReminderPreference;
import com.britevex.birthdayviewer.preferences.NotificationBehaviorPreference;
import com.britevex.contacts2.EventForContact;
import com.britevex.eventlog.EventLog;
import com.britevex.eventlog.LogEvent;

import java.util.ArrayList;
import java.util.List;

public class RegularNotifications {
    /**
     * Today's events are listed first, then the warnings. No event falls into both lists, because
     * the warning filter only matches a positive day count and today's filter matches zero.
     */
    public static void checkNotifications(Context context, List<EventForContact> events) {

    	int earlyWarningDays = AdvanceReminderPreference.load(context);
    	NotificationBehaviorPreference.NotificationBehavior behavior = NotificationBehaviorPreference.load(context);
    	
        List<EventForContact> eventsToday = Notifications.filterForNotificationsToday_v149(events);
        List<EventForContact> eventsToWarnAbout = Notifications.filterForNotificationsInWarningPeriod_v149(events, earlyWarningDays);
        
        List<EventForContact> allEvents = new ArrayList<EventForContact>(eventsToday);
        allEvents.addAll(eventsToWarnAbout);
        Notifications.sendNotificationsForEvents(context, allEvents, behavior, false, false);
        
        addEventLogEntry(context, earlyWarningDays, behavior, eventsToday, eventsToWarnAbout, allEvents);
    }

	private static void addEventLogEntry(Context context, int earlyWarningDays,
			NotificationBehaviorPreference.NotificationBehavior behavior, List<EventForContact> eventsToday,
			List<EventForContact> eventsToWarnAbout,
			List<EventForContact> allEvents) {
		String behaviorText = behavior.toString();
		int eventsTodaySize = eventsToday.size();
		int eventsToWarnAboutSize = eventsToWarnAbout.size();
		int allEventsSize = allEvents.size();
		// Logs the settings and counts. For example, 2 events today and 1 warning give "all Events
		// : 3".
		EventLog.addEvent(new LogEvent("Notification", "Checked events at midnight, early warning days " + earlyWarningDays + ", behavior: "  + behaviorText + ", Events today: " + eventsTodaySize + ", Events for early warning: " + eventsToWarnAboutSize + ", all Events : " + allEventsSize), context);
	}
}
