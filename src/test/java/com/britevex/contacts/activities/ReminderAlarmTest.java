/*
 * Tests the per-contact reminder on the details screen. Checking Remind me, or tapping its layout,
 * starts AlarmActivity. Cancelling there stores nothing. Applying stores one active
 * AlarmDefinition of type CONTACT and schedules an AlarmManager alarm for AdditionalAlarmReceiver
 * at the stored time. Unchecking keeps the definition, marks it inactive and removes the scheduled
 * alarm.
 */
package com.britevex.contacts.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.alarm.AlarmActivity;
import com.britevex.contacts2.storage.local.alarm.AlarmDefinition;
import com.britevex.contacts2.storage.local.alarm.AlarmDefinitionTable;
import com.britevex.contacts2.storage.local.alarm.AlarmType;
import com.britevex.run.DetailsHost;
import com.britevex.run.Host;

import com.britevex.notifications.receivers.AdditionalAlarmReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmTest {

    @Before
    public void setUp() {
        DetailsHost.install();
    }

    @After
    public void tearDown() {
        DetailsHost.uninstall();
    }

    /** Turns the picker to the value as a user does, which reports the change. */
    static void turn(NumberPicker picker, int value) {
        // NumberPicker.setValue does not notify the value-change listener, so the helper calls the
        // listener by hand with the old and new values.
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    @Test
    public void remindMeStoresAndSchedulesTheAlarmAndUncheckingDeactivatesIt() {
        Host.addContact("Anna Schmidt", "1980-05-17");
        Activity details = DetailsHost.open("Anna Schmidt");
        AlarmManager alarms = (AlarmManager) Host.context().getSystemService(Context.ALARM_SERVICE);
        CheckBox remindMe = details.findViewById(R.id.AlarmCheckbox);

        // Cancelled: nothing is stored.
        remindMe.performClick();
        Intent started = Host.nextStarted(details);
        assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
        Activity picker = Host.start(started);
        shadowOf(picker).clickMenuItem(R.id.menu_cancel);
        Host.returnResult(details, started, picker);
        assertTrue(AlarmDefinitionTable.get(Host.context(), AlarmType.CONTACT).isEmpty());
        // After a cancelled picker, the box stays unchecked.
        assertFalse(remindMe.isChecked());

        // Tapping the surrounding layout opens the picker as well.
        details.findViewById(R.id.RemindMeLayout).performClick();
        started = Host.nextStarted(details);
        picker = Host.start(started);
        NumberPicker hours = picker.findViewById(R.id.DefineHours);
        NumberPicker minutes = picker.findViewById(R.id.DefineMinutes);
        // 2 hours and 30 minutes ahead is 150 minutes. The check below accepts 149 or 150 whole
        // minutes counted from the time taken just before apply.
        turn(hours, 2);
        turn(minutes, 30);
        ((CheckBox) picker.findViewById(R.id.PlaySound)).setChecked(true);
        long before = System.currentTimeMillis();
        shadowOf(picker).clickMenuItem(R.id.menu_apply);
        Host.returnResult(details, started, picker);

        List<AlarmDefinition> stored = AlarmDefinitionTable.get(Host.context(), AlarmType.CONTACT);
        assertEquals(1, stored.size());
        AlarmDefinition alarm = stored.get(0);
        // Vibration is expected to be on, although only the sound box was set.
        assertTrue(alarm.isActive() && alarm.isPlayingSound() && alarm.isVibrating());
        long inMinutes = (alarm.getAlarmTimeInMS() - before) / 60000;
        assertTrue("" + inMinutes, inMinutes >= 149 && inMinutes <= 150);
        // The scheduled alarm fires at exactly the stored time.
        assertEquals(alarm.getAlarmTimeInMS(), contactAlarm(alarms).triggerAtTime);
        assertTrue(remindMe.isChecked());
        // The toast formats the alarm time with the device's time format, so the expected text is
        // built the same way.
        assertEquals("Reminder set for " + android.text.format.DateFormat.getTimeFormat(details).format(new java.util.Date(alarm.getAlarmTimeInMS())),
                ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) details.findViewById(R.id.AlarmText)).getText().length() > 0);

        // Clicking the checked box again deactivates the stored definition, which stays as the
        // first entry, and cancels the scheduled alarm.
        remindMe.performClick();
        assertFalse(AlarmDefinitionTable.get(Host.context(), AlarmType.CONTACT).get(0).isActive());
        assertNull(contactAlarm(alarms));
    }

    /** The scheduled alarm that fires the per-contact alarm receiver, or null. */
    static ShadowAlarmManager.ScheduledAlarm contactAlarm(AlarmManager alarms) {
        // Returns the first scheduled alarm whose PendingIntent targets AdditionalAlarmReceiver by
        // class name, skipping alarms for other receivers.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            Intent fired = shadowOf(a.operation).getSavedIntent();
            if (fired.getComponent().getClassName().equals(AdditionalAlarmReceiver.class.getName())) return a;
        }
        return null;
    }
}
