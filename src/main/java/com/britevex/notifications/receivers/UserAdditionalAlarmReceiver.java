package com.britevex.notifications.receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import android.widget.Toast;

import com.britevex.BirthdayBase.R;
import com.britevex.alarm.DefineNextAlarm;
import com.britevex.base.Convert;
import com.britevex.birthday.BirthdayService;
import com.britevex.birthdayviewer.preferences.AdditionalNotificationPreference;
import com.britevex.contacts2.storage.local.alarm.AlarmDefinition;
import com.britevex.eventlog.EventLog;
import com.britevex.eventlog.LogEvent;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;

/**
 * Fires at the user-chosen time of day and re-arms itself for the next occurrence.
 */
public class UserAdditionalAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		EventLog.addEvent(new LogEvent(LogEvent.ALARM_ADDITIONAL, "User alarm"), context);

		AlarmDefinition def = AdditionalNotificationPreference.load(context);
		if (!def.isActive())
			return;

		// Re-armed before doing the work; an inactive definition returns earlier and leaves no
		// alarm.
		scheduleNextEvent(context);

		BirthdayService.checkForUserNotifications();

		BirthdayService.requestWakeLock(context);

		Intent updateDateIntent = new Intent(context, BirthdayService.class);
		updateDateIntent.setAction(BirthdayService.UPDATE_ALL);
		context.startService(updateDateIntent);

		EventLog.addEvent(new LogEvent(LogEvent.NOTIFICATION, "Checking for additional notifications"), context);
	}

	/**
	 * Any pending alarm is cancelled first, so an inactive definition leaves nothing armed.
	 * @return the time of the next alarm in ms, or -1 when none was armed.
	 */
	public static long scheduleNextEvent(Context context) {
		if (context == null)
			return -1;

		android.app.AlarmManager mgr = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, UserAdditionalAlarmReceiver.class);
		// Same intent and request code for cancel and set, so cancel reaches the alarm from an
		// earlier call.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mgr.cancel(pi);

		AlarmDefinition def = AdditionalNotificationPreference.load(context);
		if (!def.isActive())
			return -1;

		int hour = def.getHourOfDay();
		int minute = def.getMinuteOfHour();

		MutableDateTime target = new MutableDateTime();

		// A time equal to the current minute counts as passed: at 14:30, a 14:30 alarm goes to
		// tomorrow and a 14:31 alarm stays today.
		boolean forNextDay = false;
		if (hour < target.getHourOfDay())
			forNextDay = true;
		if (hour == target.getHourOfDay()) {
			if (minute <= target.getMinuteOfHour())
				forNextDay = true;
		}
		if (forNextDay)
			target.addDays(1);

		target.setHourOfDay(hour);
		target.setMinuteOfHour(minute);
		target.setSecondOfMinute(0);
		target.setMillisOfSecond(0);

		long msForNextEvent = target.getMillis();
		mgr.set(android.app.AlarmManager.RTC_WAKEUP, msForNextEvent, pi);

		DateTime newDate = new DateTime(msForNextEvent);
		EventLog.addEvent(new LogEvent(LogEvent.ALARM_ADDITIONAL, "User alarm at " + newDate.toString()), context);

		return msForNextEvent;
	}

	/**
	 * The settings' hook (AdditionalNotificationPreferenceUI.scheduleNextAlarm): re-arms the alarm
	 * after each change and tells the user the next time. -1 means nothing was scheduled, so no
	 * toast.
	 */
	public static class ScheduleAndShowNextAlarm extends DefineNextAlarm {
		@Override
		public void run(Context context) {
			if (context != null) {
				long msForNextAlarm = scheduleNextEvent(context.getApplicationContext());
				if (msForNextAlarm != -1) {
					String message = context.getResources().getString(R.string.preferences_additional_notification);
					Calendar nextAlarm = Calendar.getInstance();
					nextAlarm.setTimeInMillis(msForNextAlarm);
					String time = Convert.timeToString(nextAlarm.get(Calendar.HOUR_OF_DAY), nextAlarm.get(Calendar.MINUTE), context);
					message += " " + time;
					Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}
	}
}
