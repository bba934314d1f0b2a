package com.britevex.notifications.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.britevex.alarm.AlarmManager;
import com.britevex.birthday.Preferences;
import com.britevex.eventlog.EventLog;
import com.britevex.eventlog.LogEvent;
import com.britevex.notifications.ShutdownTimePreference;

/**
 * Alarms registered with the system alarm service do not survive a reboot, so every alarm is
 * re-armed here.
 */
public class OnBootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		EventLog.addEvent(new LogEvent(LogEvent.BOOT, "Boot event received"), context);

		Preferences.init(context);

		// Runs the full midnight handling, which re-arms the midnight alarm and performs today's
		// check if it has not run yet.
		new OnAlarmReceiver().onReceive(context, intent);

		UserAdditionalAlarmReceiver.scheduleNextEvent(context);

		// Per-contact alarms that fell due while the device was off are notified now.
		AlarmManager.scheduleNextAlarm(context, ShutdownTimePreference.load(context));
	}
}
