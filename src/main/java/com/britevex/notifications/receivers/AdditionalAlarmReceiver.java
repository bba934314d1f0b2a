package com.britevex.notifications.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.britevex.BirthdayBase.R;
import com.britevex.alarm.AlarmManager;
import com.britevex.birthdayviewer.preferences.NotificationBehaviorPreference;
import com.britevex.calendar.CalendarSystem;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactToIntent;
import com.britevex.contacts2.data.EventStandards;
import com.britevex.contacts2.data.local.NotificationInfo;
import com.britevex.contacts2.photo.ContactPhoto;
import com.britevex.contacts2.storage.ReadContacts;
import com.britevex.contacts2.storage.local.alarm.AlarmDefinition;
import com.britevex.contacts2.storage.local.alarm.AlarmDefinitionTable;
import com.britevex.eventlog.EventLog;
import com.britevex.eventlog.LogEvent;
import com.britevex.jodadateutils.Today;
import com.britevex.notifications.Notifications;

import java.util.List;

/**
 * Handles a fired per-contact alarm (AlarmManager.scheduleAlarm): notifies for every alarm in the
 * "AlarmIds" extra, then arms the next one.
 */
public class AdditionalAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null)
			return;
		if (intent == null)
			return;

		EventLog.addEvent(new LogEvent(LogEvent.ALARM_INDIVIDUAL, "User defined alarm received"), context);

		long[] alarmIds = intent.getLongArrayExtra("AlarmIds");
		if (alarmIds != null) {
			List<AlarmDefinition> alarms = AlarmDefinitionTable.get(context, alarmIds);
			for (AlarmDefinition alarm : alarms) {
				notify(alarm, context);
			}
		}

		// Runs after notifying, so the alarms just handled are already stored as inactive.
		AlarmManager.scheduleNextAlarm(context);
	}

	/**
	 * An overdue alarm is notified late only if it is still stored as active and fell due after
	 * the device was shut down (shutdownTimeInMS; 0 or -1 when unknown).
	 */
	public static boolean checkOverdue(Context context, AlarmDefinition alarm, long shutdownTimeInMS) {
		SQLiteDatabase db = AlarmDefinitionTable.openDB(context);
		if (db == null)
			return false;

		AlarmDefinition stored;
		try {
			stored = AlarmDefinitionTable.get(db, alarm.getId());
		} finally {
			db.close();
		}

		if (stored == null || !stored.isActive())
			return false;

		boolean overdue = alarm.getAlarmTimeInMS() > shutdownTimeInMS;
		if (overdue)
			EventLog.addEvent(new LogEvent(LogEvent.ALARM_INDIVIDUAL, "Overdue alarm " + alarm.toString()), context);
		return overdue;
	}

	/**
	 * Sends one reminder notification for the alarm's contact and stores the alarm as inactive.
	 */
	public static void notify(AlarmDefinition alarm, Context context) {
		if (alarm == null)
			return;
		if (context == null)
			return;

		ContactToIntent contactData = alarm.getContactData();
		Contact contact = ReadContacts.getContact(context, contactData.getLookupKeys(), contactData.getLocalContactId());
		// A contact that no longer exists gets no notification.
		if (contact != null) {
			Bitmap photo = ContactPhoto.getPhotoOrDefault(context, contactData);
			String text = context.getResources().getString(R.string.alarm_activity_alarm_reminder_text);

			NotificationInfo info = new NotificationInfo(
					contact,
					Today.get(),
					CalendarSystem.USE_DEFAULT,
					text,
					text,
					contactData.getNextEventType().toString(),
					NotificationInfo.NotificationType.PERSONALIZED_REMINDER,
					EventStandards.INVALID_AGE);

			NotificationBehaviorPreference.NotificationBehavior behavior = NotificationBehaviorPreference.load(context);
			Notifications.sendNotification_v148(context, info, photo, behavior, alarm.isPlayingSound(), alarm.isVibrating());
		}

		alarm.setActive(false);
		AlarmDefinitionTable.update(context, alarm);
	}
}
