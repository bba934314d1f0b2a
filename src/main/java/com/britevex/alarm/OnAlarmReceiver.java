/*
 * Runs the daily midnight pass: reloads alarms, re-arms itself for just after the next midnight,
 * purges old event-log entries and, at most once per day, asks BirthdayService to check
 * notifications and update all dates. The once-per-day guard is a counter in Preferences that
 * haveCheckedAlready both reads and records, so any caller of it marks the day as checked when it
 * returns false.
 */
package com.britevex.alarm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.britevex.birthday.BirthdayService;
import com.britevex.birthday.Preferences;
import com.britevex.birthdayviewer.preferences.MidnightNotificationPreference;
import com.britevex.eventlog.Event;
import com.britevex.eventlog.EventLog;

import java.util.Calendar;

import org.joda.time.DateTime;

public class OnAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		EventLog.addEvent(new Event("Midnight Alarm", "Midnight alarm received"), context);

		Preferences.init(context);
		AlarmManager.getInstance().fromJSON(Preferences.getAlarms());
		OnAlarmReceiver.scheduleNextEvent(context);
		EventLog.get().purgeObsoleteEvents(context);

		checkEventsAtMidnight(context);
	}

	/**
	 * Targets 00:00:01 tomorrow in local time whatever the current hour: at 14:30 or at 23:59 on a
	 * given day the alarm goes to 00:00:01 of the following day. The pending intent always uses
	 * request code 0 and the same target, so each call replaces the previously set alarm rather
	 * than adding one.
	 */
	public static void scheduleNextEvent(Context context) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 1);
		calendar.set(Calendar.MILLISECOND, 0);
		final long msForNextEvent = calendar.getTimeInMillis();

		android.app.AlarmManager mgr=(android.app.AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent i=new Intent(context, OnAlarmReceiver.class);
		PendingIntent pi=PendingIntent.getBroadcast(context, 0, i, 0);
		mgr.set(android.app.AlarmManager.RTC_WAKEUP, msForNextEvent, pi);

		DateTime newDate = new DateTime(msForNextEvent);
		EventLog.addEvent(new Event("Midnight Alarm", "Next midnight alarm " + newDate.toString()), context);
	}
	
	protected static void checkEventsAtMidnight(Context context) {
		MidnightNotificationPreference.getInstance().load(context);
		boolean sendNotifications = MidnightNotificationPreference.getInstance().send();
		
		if (haveCheckedAlready(context) == false) {
			// no notification check has been performed today
			
			if (sendNotifications) {
				EventLog.addEvent(new Event("Midnight Alarm", "Midnight notifications are on"), context);
				BirthdayService.checkForNotifications();
			} else
				EventLog.addEvent(new Event("Midnight Alarm", "No midnight notifications"), context);

			BirthdayService.requestWakeLock(context);
			
			Intent updateDateIntent = new Intent (context, BirthdayService.class);
			updateDateIntent.setAction("com.britevex.birthday.UPDATE_ALL");
			context.startService(updateDateIntent);
		} else
			EventLog.addEvent(new Event("Notification", "Already checked today"), context);

	}

	public static boolean haveCheckedAlready(Context context) {
		if (context == null)
			return false;
		
		// A value of 0 means a check already ran today; any other value counts as a new day, and
		// the counter is recorded again before returning false.
		int days = Preferences.getDaysSinceLastNotification(context);
		// send notifications only if we haven't done so for 1 day
		if (days == 0)
			return true; // we have already done so earlier

		Preferences.setDaysSinceLastNotification(context);
		
		return false;
	}
}
