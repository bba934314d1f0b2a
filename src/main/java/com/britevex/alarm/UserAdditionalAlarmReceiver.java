/*
 * Drives the user's configurable daily notification time, read from
 * AdditionalNotificationPreference. Each broadcast re-arms the next occurrence before asking
 * BirthdayService for user notifications and a full update, so the alarm repeats daily while the
 * definition stays active; a missing or inactive definition stops the chain.
 */
package com.britevex.alarm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.britevex.birthday.BirthdayService;
import com.britevex.birthdayviewer.preferences.AdditionalNotificationPreference;
import com.britevex.eventlog.Event;
import com.britevex.eventlog.EventLog;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

public class UserAdditionalAlarmReceiver extends BroadcastReceiver {

	@Override
    public void onReceive(Context context, Intent intent) {
		EventLog.addEvent(new Event("Additional Alarm", "User alarm"), context);
		
		AdditionalNotificationPreference pref = AdditionalNotificationPreference.getInstance(); 
		pref.load(context);
		AlarmDefinition def = pref.get();
		
		if (def == null)
			return;

		if (def.isInactive())
			return;

		scheduleNextEvent(context);
		
		BirthdayService.checkForUserNotifications();
			
		BirthdayService.requestWakeLock(context);
			
		Intent updateDateIntent = new Intent (context, BirthdayService.class);
		updateDateIntent.setAction("com.britevex.birthday.UPDATE_ALL");
		context.startService(updateDateIntent);
		
		EventLog.addEvent(new Event("Notification", "Checking for additional notifications"), context);
    }
	
	/**
	 * Cancels any pending alarm first, so an absent or inactive definition leaves none set.
	 */
	public static void scheduleNextEvent(Context context) {
		if (context==null)
			return;
		
		android.app.AlarmManager mgr=(android.app.AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent i=new Intent(context, UserAdditionalAlarmReceiver.class);
		PendingIntent pi=PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		mgr.cancel(pi);

		AdditionalNotificationPreference pref = AdditionalNotificationPreference.getInstance(); 
		pref.load(context);
		AlarmDefinition def = pref.get();
		if (def == null)
			return;

		if (def.isInactive())
			return;
		
		int hour = def.getHourOfDay();
		int minute = def.getMinuteOfHour();
		
		MutableDateTime target = new MutableDateTime();
		
		// Comparison is by hour and minute only: at 18:45:30 a time of 18:45 goes to tomorrow,
		// while 18:46 stays today; an earlier hour always means tomorrow.
		boolean forNextDay = false;
		if (hour < target.getHourOfDay())
			forNextDay = true;
		if (hour == target.getHourOfDay()) {
			if (minute <= target.getMinuteOfHour())
				forNextDay = true;
		}
		// The day is added before the time fields are set, so the result keeps the configured hour
		// and minute on the next calendar day.
		if (forNextDay)
			target.addDays(1);
		
		target.setHourOfDay(hour);
		target.setMinuteOfHour(minute);
		target.setSecondOfMinute(0);
		target.setMillisOfSecond(0);
		
		Intent intent =new Intent(context, UserAdditionalAlarmReceiver.class);
		// FLAG_UPDATE_CURRENT with request code 0 reuses the same pending intent that was
		// cancelled above.
		pi=PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		long msForNextEvent = target.getMillis();
		mgr.set(android.app.AlarmManager.RTC_WAKEUP, msForNextEvent, pi);

		DateTime newDate = new DateTime (msForNextEvent);
		EventLog.addEvent(new Event("Additional Alarm", "User alarm at " + newDate.toString()), context);
	}
}
