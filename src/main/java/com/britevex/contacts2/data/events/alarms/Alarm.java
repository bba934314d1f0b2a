package com.britevex.contacts2.data.events.alarms;

import org.joda.time.DateTime;
import org.joda.time.Hours;
import org.joda.time.Minutes;

/**
 * Time left until an alarm, split into whole hours and the remaining minutes (as alarm/AlarmActivity
 * counts them). A time already past gives 0.
 */
public class Alarm {

	public static int getHoursUntil(long alarmTimeInMS) {
		DateTime now = DateTime.now().withSecondOfMinute(0).withMillisOfSecond(0);
		DateTime alarm = new DateTime(alarmTimeInMS);
		if (!alarm.isAfter(now)) return 0;
		return Hours.hoursBetween(now, alarm).getHours();
	}

	public static int getMinutesUntil(long alarmTimeInMS) {
		DateTime now = DateTime.now().withSecondOfMinute(0).withMillisOfSecond(0);
		DateTime alarm = new DateTime(alarmTimeInMS);
		if (!alarm.isAfter(now)) return 0;
		int hours = Hours.hoursBetween(now, alarm).getHours();
		return Minutes.minutesBetween(now, alarm.minusHours(hours)).getMinutes();
	}
}
