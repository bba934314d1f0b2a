/*
 * Tests the daily birthday check that the OnAlarmReceiver alarm drives. The midnight helper fires
 * that alarm and runs the UPDATE_ALL service it starts. It reports false when the receiver started
 * no service, which is the case for a repeat alarm on the same day. The tests cover arming from
 * the main list and re-arming for the same next midnight, the once-a-day rule, the exact
 * advance-days match, the setting being off and a day with nothing due.
 */
package com.britevex.notifications;

import android.app.Notification;
import android.content.Intent;

import com.britevex.birthday.BirthdayService;
import com.britevex.birthday.fragments.DynamicBirthdayActivity;
import com.britevex.birthdayviewer.preferences.AdvanceReminderPreference;
import com.britevex.birthdayviewer.preferences.MidnightNotificationPreference;
import com.britevex.notifications.receivers.OnAlarmReceiver;
import com.britevex.run.Host;
import com.britevex.run.RemindersHost;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MidnightReminderTest {

    @Before
    public void setUp() {
        Host.install();
    }

    /** Fires the midnight alarm and runs the service it starts; false when no service was started. */
    private boolean midnight() throws Exception {
        // The receiver's started service is taken from the queue; null means the receiver decided
        // not to run the check.
        RemindersHost.fire(OnAlarmReceiver.class);
        Intent started = RemindersHost.nextStartedService();
        if (started == null)
            return false;
        // Any service that was started must be the full update, and it is run here so its
        // notifications appear.
        assertEquals(BirthdayService.UPDATE_ALL, started.getAction());
        RemindersHost.runService(started);
        return true;
    }

    /**
     * Only titles are compared, so each entry is a contact's display name.
     */
    private static List<String> titles() {
        List<String> result = new ArrayList<String>();
        for (Notification n : RemindersHost.notifications())
            result.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        return result;
    }

    @Test
    public void theListArmsMidnightAlarmWhichNotifiesTodaysBirthdayOncePerDay() throws Exception {
        Host.addContact("Anna Schmidt", RemindersHost.bornDaysAhead(0, 30));
        Host.addContact("Ben Miller", RemindersHost.bornDaysAhead(10, 40));
        // This test never calls scheduleNextEvent, so opening the main list is what arms the
        // midnight alarm.
        Host.launch(DynamicBirthdayActivity.class);

        // The trigger is one second past the coming midnight. The same value is asserted again
        // after the alarm fires, which proves that re-arming targets that same next midnight and
        // does not add another day.
        long expected = new DateTime().withTimeAtStartOfDay().plusDays(1).plusSeconds(1).getMillis();
        assertEquals(expected, RemindersHost.alarmFor(OnAlarmReceiver.class).getTriggerAtMs());

        assertEquals(true, midnight());
        List<Notification> shown = RemindersHost.notifications();
        // Ben is ten days away, so Anna's birthday is the only notification.
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("Anna Schmidt", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Birthday Today, " + new DateTime().toString("d MMMM yyyy") + ": turns 30",
                String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // re-armed for the next midnight
        assertEquals(expected, RemindersHost.alarmFor(OnAlarmReceiver.class).getTriggerAtMs());

        // a second alarm on the same day (e.g. after a reboot) checks nothing
        RemindersHost.notifications().clear();
        // A second fire on the same day starts no service at all, yet the alarm stays armed for
        // the next day.
        assertEquals(false, midnight());
        assertNotNull(RemindersHost.alarmFor(OnAlarmReceiver.class));
    }

    @Test
    public void advanceDaysNotifyEventsExactlyThatFarAhead() throws Exception {
        // With 7 advance days, the contacts due in 6, 7 and 8 days show that only an exact 7-day
        // match notifies; it is not a window up to 7.
        AdvanceReminderPreference.save(Host.context(), 7);
        Host.addContact("Anna Schmidt", RemindersHost.bornDaysAhead(7, 30));
        Host.addContact("Ben Miller", RemindersHost.bornDaysAhead(6, 40));
        Host.addContact("Chloe Martin", RemindersHost.bornDaysAhead(8, 20));
        // No list is launched here, so the alarm is armed directly.
        OnAlarmReceiver.scheduleNextEvent(Host.context());

        midnight();
        assertEquals(1, titles().size());
        assertEquals("Anna Schmidt", titles().get(0));
    }

    @Test
    public void noNotificationWhenTheSettingIsOff() throws Exception {
        Host.addContact("Anna Schmidt", RemindersHost.bornDaysAhead(0, 30));
        // With the setting off, the service still starts and runs, but it adds no notification,
        // and the alarm stays armed.
        MidnightNotificationPreference.save(Host.context(), false);
        OnAlarmReceiver.scheduleNextEvent(Host.context());
        // the service still runs (it redraws the widgets), but shows nothing
        assertEquals(true, midnight());
        assertEquals(0, titles().size());
        assertNotNull(RemindersHost.alarmFor(OnAlarmReceiver.class));
    }

    @Test
    public void noEventsDueGivesNoNotification() throws Exception {
        // No advance days are saved in this test, so a birthday ten days away produces nothing.
        Host.addContact("Ben Miller", RemindersHost.bornDaysAhead(10, 40));
        OnAlarmReceiver.scheduleNextEvent(Host.context());
        assertEquals(true, midnight());
        assertEquals(0, titles().size());
    }
}
