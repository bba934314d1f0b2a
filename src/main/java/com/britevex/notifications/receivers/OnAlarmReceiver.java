/*
 * Handles the daily midnight alarm: it re-arms itself for one second past the next local midnight,
 * purges obsolete log events, then runs the day's check. The check runs at most once per day,
 * guarded by NotificationChecked, so the boot receiver can call onReceive again without a second
 * run on the same day.
 */
package com.britevex.notifications.receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.britevex.birthday.BirthdayService;
import com.britevex.birthday.Preferences;
import com.britevex.birthdayviewer.preferences.MidnightNotificationPreference;
import com.britevex.birthdayviewer.preferences.NotificationChecked;
import com.britevex.eventlog.EventLog;
import com.britevex.eventlog.LogEvent;

import java.util.Calendar;

import org.joda.time.DateTime;

public class OnAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		EventLog.addEvent(new LogEvent(LogEvent.ALARM_MIDNIGHT, "Midnight alarm received"), context);

		Preferences.init(context);
		// Re-armed before the daily check, so the alarm chain continues even when the check
		// returns early as already done today.
		scheduleNextEvent(context);
		EventLog.get().purgeObsoleteEvents(context);

		checkEventsAtMidnight(context);
	}

	/**
	 * Targets one second past the next local midnight.
	 */
	public static void scheduleNextEvent(Context context) {
		Calendar calendar = Calendar.getInstance();
		// Adding a day and then setting the time gives the next midnight: called at 23:59:59 on
		// the 5th, it yields 00:00:01 on the 6th.
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 1);
		calendar.set(Calendar.MILLISECOND, 0);
		final long msForNextEvent = calendar.getTimeInMillis();

		android.app.AlarmManager mgr = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, OnAlarmReceiver.class);
		// The intent and request code are the same on every call, so setting the alarm replaces
		// the one armed earlier.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
		mgr.set(android.app.AlarmManager.RTC_WAKEUP, msForNextEvent, pi);

		DateTime newDate = new DateTime(msForNextEvent);
		EventLog.addEvent(new LogEvent(LogEvent.ALARM_MIDNIGHT, "Next midnight alarm " + newDate.toString()), context);
	}

	protected static void checkEventsAtMidnight(Context context) {
		if (NotificationChecked.today(context)) {
			EventLog.addEvent(new LogEvent(LogEvent.NOTIFICATION, "Already checked today"), context);
			return;
		}
		NotificationChecked.set(context);

		if (MidnightNotificationPreference.load(context)) {
			EventLog.addEvent(new LogEvent(LogEvent.ALARM_MIDNIGHT, "Midnight notifications are on"), context);
			BirthdayService.checkForNotifications();
		} else
			EventLog.addEvent(new LogEvent(LogEvent.ALARM_MIDNIGHT, "No midnight notifications"), context);

		// The wake lock and the UPDATE_ALL service start happen whether or not midnight
		// notifications are on; only checkForNotifications depends on that preference.
		BirthdayService.requestWakeLock(context);

		Intent updateDateIntent = new Intent(context, BirthdayService.class);
		updateDateIntent.setAction(BirthdayService.UPDATE_ALL);
		context.startService(updateDateIntent);
	}
}
