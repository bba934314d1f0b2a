/*
 * Keeps a single system wake-up alarm pointed at the earliest upcoming contact alarm.
 * scheduleNextAlarm cancels the pending broadcast and loads the contact alarms. It takes out those
 * in the past, notifies the ones AdditionalAlarmReceiver accepts, and deletes all of them from the
 * table. It then sorts the active future alarms by time and schedules one broadcast for the
 * earliest time, carrying the ids of every alarm due then. Several helpers modify the list passed
 * to them.
 */
package com.britevex.alarm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.contacts2.storage.local.alarm.AlarmDefinition;
import com.britevex.contacts2.storage.local.alarm.AlarmDefinitionTable;
import com.britevex.contacts2.storage.local.alarm.AlarmType;
import com.britevex.eventlog.EventLog;
import com.britevex.eventlog.LogEvent;
import com.britevex.notifications.receivers.AdditionalAlarmReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

public class AlarmManager {
    public static void scheduleNextAlarm(Context context) {
        // A shutdown time of 0 is passed on to checkOverdue.
        scheduleNextAlarm(context, 0);
    }

    public static void scheduleNextAlarm(Context context, long shutdownTimeInMS) {
        // Cancelling first drops a stale broadcast even when no alarm remains to schedule.
        cancelAlarm(context);

        List<AlarmDefinition> alarms = AlarmDefinitionTable.get(context, AlarmType.CONTACT);
        List<AlarmDefinition> overdue = determineOverdue(alarms);
        for (AlarmDefinition alarm : overdue) {
            if (AdditionalAlarmReceiver.checkOverdue(context, alarm, shutdownTimeInMS)) {
                AdditionalAlarmReceiver.notify(alarm, context);
            }
        }
        deleteOverdue(overdue, context);

        List<AlarmDefinition> nextAlarms = determineNextAlarm(alarms);
        // determineAlarmsAtSameTime removes index 0, so it must not receive an empty list.
        if (nextAlarms.size() == 0) {
            // No upcoming alarms
            return;
        }

        // Read before determineAlarmsAtSameTime removes this same first element from nextAlarms.
        AlarmDefinition nextAlarm = nextAlarms.get(0);
        List<AlarmDefinition> alarmsAtSameTime = determineAlarmsAtSameTime(nextAlarms);
        long alarmIds[] = toIds(alarmsAtSameTime);

        scheduleAlarm(context, nextAlarm, alarmIds);
    }

    public static void scheduleAlarm(Context context, AlarmDefinition nextAlarm, long[] alarmIds) {
        Intent intent = new Intent(context, AdditionalAlarmReceiver.class);
        intent.putExtra("AlarmIds", alarmIds);
        // Request code 0 and the receiver class match the intent in cancelAlarm. Extras take no
        // part in PendingIntent matching, so FLAG_UPDATE_CURRENT replaces the ids of any existing
        // one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        long msForNextEvent = nextAlarm.getAlarmTimeInMS();
        android.app.AlarmManager mgr = (android.app.AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at the wall-clock time and wakes the device.
        mgr.set(android.app.AlarmManager.RTC_WAKEUP,
                msForNextEvent,
                pi);

        DateTime nextAlarmInfo = new DateTime(msForNextEvent);
        EventLog.addEvent(new LogEvent("Individual Alarm", "User defined alarm at " + nextAlarmInfo.toString()), context);
    }

    public static long[] toIds(List<AlarmDefinition> alarms) {
        long[] alarmIds = new long[alarms.size()];

        int index = 0;
        for (AlarmDefinition alarm : alarms) {
            alarmIds[index++] = alarm.getId();
        }

        return alarmIds;
    }

    public static List<AlarmDefinition> determineAlarmsAtSameTime(List<AlarmDefinition> alarms) {
        List<AlarmDefinition> atSameTime = new ArrayList<AlarmDefinition>();

        // Expects a non-empty list sorted by time; its first entry sets the time and is removed
        // from the input. For example, times 9:00, 9:00 and 9:30 yield the two 9:00 alarms.
        AlarmDefinition firstEntry = alarms.remove(0);
        atSameTime.add(firstEntry);
        long timeInMS = firstEntry.getAlarmTimeInMS();

        for (AlarmDefinition alarm : alarms) {
            if (alarm.getAlarmTimeInMS() == timeInMS) atSameTime.add(alarm);
        }

        return atSameTime;
    }

    public static void deleteOverdue(List<AlarmDefinition> overdue, Context context) {
        // Empty input skips opening the database; a null database skips deletion.
        if (overdue.size() == 0) return;

        SQLiteDatabase db = AlarmDefinitionTable.openDB(context);
        if (db != null) {
            try {
                for (AlarmDefinition alarm : overdue) {
                    AlarmDefinitionTable.remove(db, alarm);
                }
            } finally {
                db.close();
            }
        }
    }

    public static List<AlarmDefinition> determineOverdue(List<AlarmDefinition> alarms) {
        List<AlarmDefinition> overdue = new ArrayList<AlarmDefinition>();
        for (AlarmDefinition alarm : alarms) {
            AlarmDefinition.Time alarmIsAt = alarm.isAt();
            if (alarmIsAt.equals(AlarmDefinition.Time.PAST)) {
                overdue.add(alarm);
                // Only the in-memory objects are marked inactive here.
                alarm.setActive(false);
            }
        }

        // Remove all overdue alarms from the list
        for (AlarmDefinition alarm : overdue) {
            // Removal happens after the scan rather than inside it, because removing from a list
            // while iterating it with for-each throws ConcurrentModificationException.
            alarms.remove(alarm);
        }

        return overdue;
    }

    public static void cancelAlarm(Context context) {
        android.app.AlarmManager mgr = (android.app.AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AdditionalAlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mgr.cancel(pi);
    }

    public static List<AlarmDefinition> determineNextAlarm(List<AlarmDefinition> alarms) {
        List<AlarmDefinition> alarmInFuture = new ArrayList<AlarmDefinition>();

        for (AlarmDefinition alarm : alarms) {
            // Inactive alarms and alarms not at FUTURE are skipped; the result is sorted earliest
            // first.
            if (alarm.isActive()) {
                AlarmDefinition.Time alarmIsAt = alarm.isAt();
                if (alarmIsAt.equals(AlarmDefinition.Time.FUTURE)) alarmInFuture.add(alarm);
            }
        }
        Collections.sort(alarmInFuture, new SortByTimeAscending());

        return alarmInFuture;
    }
}
