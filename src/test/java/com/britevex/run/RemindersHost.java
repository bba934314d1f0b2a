package com.britevex.run;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import org.joda.time.LocalDate;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for alarms, services and notifications: fires what AlarmManager holds,
 * runs the services the app started and reads the notifications shown.
 */
public class RemindersHost {

    public static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) Host.context().getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm pending for the given receiver, or null. */
    public static ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(receiver.getName()))
                return alarm;
        }
        return null;
    }

    /** Fires the alarm pending for the receiver, as AlarmManager does when its time comes. */
    public static void fire(Class<?> receiver) throws PendingIntent.CanceledException {
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(receiver);
        if (alarm == null)
            throw new IllegalStateException("no alarm for " + receiver.getName());
        alarms().getScheduledAlarms().remove(alarm);
        send(alarm.operation);
    }

    public static void send(PendingIntent pi) throws PendingIntent.CanceledException {
        pi.send();
        Host.idle();
    }

    public static void broadcast(Intent intent) {
        Host.context().sendBroadcast(intent);
        Host.idle();
    }

    /** The next service start the app asked for, or null. */
    public static Intent nextStartedService() {
        return shadowOf(RuntimeApplication.get()).getNextStartedService();
    }

    /** Runs the service the intent names as Android would, until it has stopped itself. */
    @SuppressWarnings("unchecked")
    public static <T extends Service> T runService(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ServiceController<T> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
            T service = controller.get();
            for (int i = 0; i < 500 && !shadowOf(service).isStoppedBySelf(); i++) {
                Host.idle();
                Thread.sleep(10);
            }
            Host.idle();
            return service;
        } catch (ClassNotFoundException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs every service start the app asked for so far. */
    public static int runStartedServices() {
        int count = 0;
        Intent intent;
        while ((intent = nextStartedService()) != null) {
            runService(intent);
            count++;
        }
        return count;
    }

    public static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) Host.context().getSystemService(Context.NOTIFICATION_SERVICE);
        return new ArrayList<Notification>(shadowOf(nm).getAllNotifications());
    }

    /** The user swipes the notification with this title away: it goes, its delete intent is sent. */
    public static void swipeAway(String title) throws PendingIntent.CanceledException {
        NotificationManager nm = (NotificationManager) Host.context().getSystemService(Context.NOTIFICATION_SERVICE);
        for (android.service.notification.StatusBarNotification sbn : nm.getActiveNotifications()) {
            Notification n = sbn.getNotification();
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                nm.cancel(sbn.getId());
                send(n.deleteIntent);
                return;
            }
        }
        throw new IllegalStateException("no notification " + title);
    }

    /** A birth date (yyyy-MM-dd) whose next anniversary is in the given number of days, at the given age. */
    public static String bornDaysAhead(int days, int age) {
        LocalDate d = LocalDate.now().plusDays(days).minusYears(age);
        return d.toString("yyyy-MM-dd");
    }

    static class RuntimeApplication {
        static android.app.Application get() {
            return org.robolectric.RuntimeEnvironment.getApplication();
        }
    }
}
