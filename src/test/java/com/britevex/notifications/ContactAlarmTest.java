/*
 * Checks that a birthday notification opens the contact's details screen, and that a contact alarm
 * made from that screen's intent rings exactly once. The midnight alarm is armed and fired, and
 * the started services run, so today's notification exists. Its content intent is unwrapped and
 * the contact is read back from it. An alarm is then stored and scheduled for that contact, fired,
 * and checked for its text, for being deactivated, and for not being armed again.
 */
package com.britevex.notifications;

import android.app.Notification;
import android.content.Intent;

import com.britevex.alarm.AlarmManager;
import com.britevex.contacts.activities.ContactDetails;
import com.britevex.contacts2.ContactToIntent;
import com.britevex.contacts2.storage.local.alarm.AlarmDefinition;
import com.britevex.contacts2.storage.local.alarm.AlarmDefinitionTable;
import com.britevex.contacts2.storage.local.alarm.AlarmType;
import com.britevex.notifications.receivers.AdditionalAlarmReceiver;
import com.britevex.notifications.receivers.OnAlarmReceiver;
import com.britevex.run.Host;
import com.britevex.run.RemindersHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactAlarmTest {

    @Before
    public void setUp() {
        Host.install();
        Host.addContact("Anna Schmidt", RemindersHost.bornDaysAhead(0, 30));
    }

    /**
     * The notification opens the contact's details; the alarm the details screen stores for that
     * contact (ContactDetailsAdditionalAlarm.onAlarmDefined) rings once.
     */
    @Test
    public void clickOpensDetailsAndTheContactsAlarmNotifiesOnce() throws Exception {
        // The midnight alarm is armed first so that fire has an alarm to fire.
        OnAlarmReceiver.scheduleNextEvent(Host.context());
        RemindersHost.fire(OnAlarmReceiver.class);
        RemindersHost.runStartedServices();
        // Only Anna is set up, so the first notification is her birthday one.
        Notification n = RemindersHost.notifications().get(0);

        // The shadow reads the intent wrapped inside the PendingIntent without sending it.
        Intent details = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ContactDetails.class.getName(), details.getComponent().getClassName());
        ContactToIntent contact = ContactToIntent.fromIntent(details);
        assertEquals("Anna Schmidt", contact.getDisplayName());

        // The alarm keeps whatever time create gives it, and the scheduled trigger is compared
        // against that same value below.
        AlarmDefinition alarm = AlarmDefinition.create(contact);
        AlarmDefinitionTable.add(Host.context(), alarm);
        // Adding to the table is followed by an explicit scheduleNextAlarm, which arms
        // AdditionalAlarmReceiver at this alarm's time.
        AlarmManager.scheduleNextAlarm(Host.context());
        assertEquals(alarm.getAlarmTimeInMS(), RemindersHost.alarmFor(AdditionalAlarmReceiver.class).getTriggerAtMs());

        // The birthday notification is cleared so that get(0) below is the alarm's own
        // notification.
        RemindersHost.notifications().clear();
        RemindersHost.fire(AdditionalAlarmReceiver.class);
        n = RemindersHost.notifications().get(0);
        assertEquals("Anna Schmidt", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Reminder", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // After ringing, the stored alarm stays in the table but is inactive, and no contact alarm
        // is armed again, so it cannot ring a second time.
        assertFalse(AlarmDefinitionTable.get(Host.context(), AlarmType.CONTACT).get(0).isActive());
        assertNull(RemindersHost.alarmFor(AdditionalAlarmReceiver.class));
    }
}
