/*
 * Restores scheduling after a reboot, since alarms set through the system AlarmManager do not
 * survive one: it runs the midnight handler directly, re-arms the user's daily alarm, reloads and
 * schedules per-contact alarms, then runs the once-per-day notification check.
 */
package com.britevex.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.britevex.birthday.BirthdayService;
import com.britevex.birthday.Preferences;
import com.britevex.eventlog.Event;
import com.britevex.eventlog.EventLog;

public class OnBootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		EventLog.addEvent(new Event("Reboot", "Boot event received"), context);
		
		Preferences.init(context);
		
		OnAlarmReceiver r1 = new OnAlarmReceiver();
		r1.onReceive(context, intent);
		
		UserAdditionalAlarmReceiver.scheduleNextEvent(context);
		
		AlarmManager.getInstance().fromJSON(Preferences.getAlarms());
		AlarmManager.getInstance().scheduleNextAlarm(context);

		// haveCheckedAlready records the check whenever it returns false, and the midnight handler
		// invoked above has already called it once in this broadcast.
		if (OnAlarmReceiver.haveCheckedAlready(context) == false) {
			// no notification check has been performed today
			BirthdayService.checkForNotifications();
			
			BirthdayService.requestWakeLock(context);
				
			Intent updateDateIntent = new Intent (context, BirthdayService.class);
			updateDateIntent.setAction("com.britevex.birthday.UPDATE_ALL");
			context.startService(updateDateIntent);
			
			EventLog.addEvent(new Event("Notification", "Checking for notifications"), context);
		} else // notification check was already done today
			EventLog.addEvent(new Event("Notification", "Already checked today"), context);
	}
}
