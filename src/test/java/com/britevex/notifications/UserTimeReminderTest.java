/*
 * Tests the "remind me at" time from the notification settings. The defineTime helper opens the
 * time editor from settings, sets its hour and minute pickers, applies or cancels, and hands the
 * result back to settings. The first test checks the toast, the label and the armed time, then
 * fires the alarm, runs the UPDATE_ALL service, and expects today's birthday and a re-armed alarm.
 * The second test checks that a time already passed today is armed for tomorrow, and that
 * switching the reminder off disarms it.
 */
package com.britevex.notifications;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.widget.NumberPicker;

import com.britevex.BirthdayBase.R;
import com.britevex.birthday.BirthdayService;
import com.britevex.birthday.activities.Preferences_Notifications;
import com.britevex.birthday.fragments.DynamicBirthdayActivity;
import com.britevex.notifications.receivers.UserAdditionalAlarmReceiver;
import com.britevex.run.Host;
import com.britevex.run.RemindersHost;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserTimeReminderTest {

    @Before
    public void setUp() {
        Host.install();
        Host.addContact("Anna Schmidt", RemindersHost.bornDaysAhead(0, 30));
    }

    /** Settings -> Notifications -> remind me at: picks the time an hour from now. */
    private DateTime defineTime(Preferences_Notifications settings, DateTime at, boolean apply) {
        // The editor holds only an hour and a minute, so the returned time drops seconds and
        // milliseconds; 14:37:52.120 becomes 14:37:00.000, which is the exact trigger that is
        // asserted.
        settings.findViewById(R.id.RemindMeLayout).performClick();
        Intent started = Host.nextStarted(settings);
        assertEquals(AdditionalNotificationActivity.class.getName(), started.getComponent().getClassName());
        Activity editor = Host.start(started);
        ((NumberPicker) editor.findViewById(R.id.DefineHours)).setValue(at.getHourOfDay());
        ((NumberPicker) editor.findViewById(R.id.DefineMinutes)).setValue(at.getMinuteOfHour());
        shadowOf(editor).clickMenuItem(apply ? R.id.menu_apply : R.id.menu_cancel);
        // Either menu action, apply or cancel, must finish the editor.
        assertTrue(editor.isFinishing());
        // The editor's result is passed back to settings explicitly, so settings can show and arm
        // the new time.
        Host.returnResult(settings, started, editor);
        return at.withSecondOfMinute(0).withMillisOfSecond(0);
    }

    @Test
    public void userTimeIsArmedToastedAndNotifies() throws Exception {
        // The main list is opened first, as a user would before visiting settings.
        Host.launch(DynamicBirthdayActivity.class);
        Preferences_Notifications settings = Host.launch(Preferences_Notifications.class);
        DateTime at = defineTime(settings, new DateTime().plusHours(1), true);

        // The time is formatted in the settings context's locale format, and both the toast's
        // ending and the time label must match it.
        String localTime = android.text.format.DateFormat.getTimeFormat(settings).format(at.toDate());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith(localTime));
        assertEquals(localTime, ((android.widget.TextView) settings.findViewById(R.id.AdditionalNotificationTime)).getText().toString());
        // The alarm is armed at the minute-rounded time that was chosen.
        assertEquals(at.getMillis(), RemindersHost.alarmFor(UserAdditionalAlarmReceiver.class).getTriggerAtMs());

        RemindersHost.fire(UserAdditionalAlarmReceiver.class);
        Intent started = RemindersHost.nextStartedService();
        // The user-time alarm starts the same full update as the midnight alarm.
        assertEquals(BirthdayService.UPDATE_ALL, started.getAction());
        RemindersHost.runService(started);
        Notification n = RemindersHost.notifications().get(0);
        assertEquals("Anna Schmidt", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // re-armed
        assertNotNull(RemindersHost.alarmFor(UserAdditionalAlarmReceiver.class));
    }

    @Test
    public void passedTimeGoesToTomorrowAndSwitchingOffDisarms() {
        Host.launch(DynamicBirthdayActivity.class);
        Preferences_Notifications settings = Host.launch(Preferences_Notifications.class);
        DateTime at = defineTime(settings, new DateTime().minusMinutes(1), true);
        // A minute ago has already passed today, so the alarm is armed for the same minute
        // tomorrow.
        assertEquals(at.plusDays(1).getMillis(), RemindersHost.alarmFor(UserAdditionalAlarmReceiver.class).getTriggerAtMs());

        // Clicking the checkbox switches the reminder off, which removes the armed alarm; while it
        // is off, scheduleNextEvent returns -1 and arms nothing.
        settings.findViewById(R.id.AlarmCheckbox).performClick();
        assertNull(RemindersHost.alarmFor(UserAdditionalAlarmReceiver.class));
        assertEquals(-1, UserAdditionalAlarmReceiver.scheduleNextEvent(Host.context()));
    }
}
