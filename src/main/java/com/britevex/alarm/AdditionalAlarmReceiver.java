/*
 * Handles a user-defined alarm broadcast for one contact or Facebook friend: it reloads the stored
 * alarms, notifies for the matching alarm and for every alarm set for the same time, then
 * schedules the next alarm. The alarm list lives in the shared AlarmManager singleton and is
 * rebuilt from preferences on each broadcast, so Preferences.init must run before fromJSON. When
 * no alarm matches, nothing is sent and the loop marks nothing inactive; otherwise the matched and
 * covered alarms are marked inactive.
 */
package com.britevex.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.britevex.BirthdayBase.R;
import com.britevex.birthday.Preferences;
import com.britevex.contacts.EventInfo;
import com.britevex.contacts.PhotoUtils;
import com.britevex.contacts.db.Query;
import com.britevex.eventlog.Event;
import com.britevex.eventlog.EventLog;
import com.britevex.fb.FacebookDatabase;
import com.britevex.fb.FacebookFriend;
import com.britevex.notifications.Notifications;

import java.util.ArrayList;

public class AdditionalAlarmReceiver extends BroadcastReceiver {
		
	@Override
    public void onReceive(Context context, Intent intent) {
		if (context == null)
			return;
		if (intent == null)
			return;

		EventLog.addEvent(new Event("Additional Alarm", "User defined alarm received"), context);

		// Missing extras become empty strings so the lookups below never receive null ids.
		String contactId = intent.getStringExtra("com.britevex.alarm.AlarmDefinition.ContactId");
		if (contactId==null)
			contactId = "";
		
		String facebookUid = intent.getStringExtra("com.britevex.alarm.AlarmDefinition.FacebookUID");
		if (facebookUid==null)
			facebookUid = "";

		String name;

		FacebookFriend friend = FacebookDatabase.getSingleFriend(facebookUid, context);
		Query query = new Query(context.getContentResolver());
		name = query.getDisplayNameFromID(contactId);
		// The Facebook friend's name, when one is found for the id, takes precedence over the
		// contact's display name.
		if (friend!=null)
			name = friend.getDisplayName();

		Preferences.init(context);
		AlarmManager.getInstance().fromJSON(Preferences.getAlarms());
		
		AlarmDefinition inactiveAlarm = AlarmManager.getInstance().get(contactId, facebookUid);
		
		notify(name, contactId, facebookUid, inactiveAlarm, context);

		ArrayList<AlarmDefinition> covered = AlarmManager.getInstance().getAlarmsAtSameTime(inactiveAlarm);
		for (AlarmDefinition def : covered) {
			contactId = def.getContactId();
			facebookUid = def.getFacebookUid();
			// Covered alarms use only the contact display name; the Facebook name is not looked up
			// here.
			name = query.getDisplayNameFromID(contactId);
			notify(name, contactId, facebookUid, inactiveAlarm, context);
			if (inactiveAlarm!=null)
				def.setInactive(true);
		}
		
		AlarmManager.getInstance().scheduleNextAlarm(context);
    }

	/**
	 * Sends nothing when no alarm matched or there is no context; sound and vibration come from
	 * the matched alarm, not from the covered one being announced.
	 */
	private void notify(String name, String contactId, String facebookUid, AlarmDefinition inactiveAlarm, Context context) {
		if (inactiveAlarm==null)
			return;

		if (context==null)
			return;

		FacebookFriend friend = FacebookDatabase.getSingleFriend(facebookUid, context);
		EventInfo event = new EventInfo(contactId, friend);		
		Bitmap photo = PhotoUtils.getPhotoOrDefault(event, context);

		Notifications notifications = new Notifications(context);
		String text = context.getResources().getString (R.string.alarm_activity_alarm_reminder_text);
		notifications.sendNotification(name, contactId, facebookUid, text, text, photo, inactiveAlarm.isPlayingSound(), inactiveAlarm.isVibrating());
		inactiveAlarm.setInactive(true);
	}
}
