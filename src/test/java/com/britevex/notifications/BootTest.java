/*
 * Robolectric test that the boot broadcast re-arms the midnight, user-time and contact alarms and
 * catches up on anything missed while the device was off. Setup adds a contact whose birthday is
 * today and one whose birthday is ten days ahead. The test stores an active user-time alarm, a
 * contact alarm one hour in the past and a contact alarm two hours ahead, then sends
 * ACTION_BOOT_COMPLETED. It checks that the three receivers are armed, that the past alarm rang
 * late and was removed, and that the daily check ran once and showed today's birthday.
 */
package com.britevex.notifications;

import android.app.Notification;
import android.content.Intent;

import com.britevex.birthday.BirthdayServiceBase;
import com.britevex.birthdayviewer.preferences.AdditionalNotificationPreference;
import com.britevex.contacts.data.InitEventForContact;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactToIntent;
import com.britevex.contacts2.storage.local.alarm.AlarmDefinition;
import com.britevex.contacts2.storage.local.alarm.AlarmDefinitionTable;
import com.britevex.contacts2.storage.local.alarm.AlarmType;
import com.britevex.notifications.receivers.AdditionalAlarmReceiver;
import com.britevex.notifications.receivers.OnAlarmReceiver;
import com.britevex.notifications.receivers.UserAdditionalAlarmReceiver;
import com.britevex.run.Host;
import com.britevex.run.RemindersHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BootTest {

    @Before
    public void setUp() {
        Host.install();
        // Anna turns 30 today, which gives the "turns 30" text asserted below; Ben's birthday is
        // ten days off, so only Anna's birthday is due today.
        Host.addContact("Anna Schmidt", RemindersHost.bornDaysAhead(0, 30));
        Host.addContact("Ben Miller", RemindersHost.bornDaysAhead(10, 40));
    }

    /** A contact alarm as the details screen stores it. */
    private static AlarmDefinition storeAlarm(String name, long at) {
        // Contacts are read through the birthday service's own reader and matched by exact display
        // name, and the first match wins. The alarm is built from the contact's intent, its time
        // is overwritten with at, and it is added to the table; nothing here calls a scheduler, so
        // arming is left to whatever the test triggers next.
        for (Contact contact : BirthdayServiceBase.readContacts(Host.context()).getContactSource().getContacts()) {
            if (contact.getDisplayName().equals(name)) {
                AlarmDefinition alarm = AlarmDefinition.create(ContactToIntent.forContact(contact, Host.context(), new InitEventForContact(Host.context())));
                alarm.setAlarmTimeInMS(at);
                AlarmDefinitionTable.add(Host.context(), alarm);
                return alarm;
            }
        }
        // An unknown name fails at once, with the name as the message, instead of returning null.
        throw new IllegalStateException(name);
    }

    /**
     * Each notification becomes "title: text", for example "Ben Miller: Reminder", so one contains
     * check matches both fields; the whole list's toString serves as the assertion message.
     */
    private static List<String> shown() {
        List<String> result = new ArrayList<String>();
        for (Notification n : RemindersHost.notifications())
            result.add(n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        return result;
    }

    @Test
    public void bootRearmsEveryAlarmAndCatchesUpOnWhatWasMissed() {
        // Both contact alarms are offsets from this one reading: 3600000 ms is one hour before it
        // and 7200000 ms is two hours after.
        long now = System.currentTimeMillis();
        AlarmDefinition user = AlarmDefinition.createAdditional();
        user.setActive(true);
        AdditionalNotificationPreference.save(Host.context(), user);
        storeAlarm("Ben Miller", now - 3600000L);
        AlarmDefinition later = storeAlarm("Anna Schmidt", now + 7200000L);

        RemindersHost.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertNotNull(RemindersHost.alarmFor(OnAlarmReceiver.class));
        assertNotNull(RemindersHost.alarmFor(UserAdditionalAlarmReceiver.class));
        // The contact receiver must be armed at the later alarm's own time; the earlier alarm is
        // already past, so it is not the next one.
        assertEquals(later.getAlarmTimeInMS(), RemindersHost.alarmFor(AdditionalAlarmReceiver.class).getTriggerAtMs());
        // the alarm in the past rang late and is gone
        assertTrue(shown().toString(), shown().contains("Ben Miller: Reminder"));
        // Two contact alarms were stored and one remains, which means the past one was removed
        // after it rang.
        assertEquals(1, AlarmDefinitionTable.get(Host.context(), AlarmType.CONTACT).size());

        // today's check had not run yet
        assertEquals(1, RemindersHost.runStartedServices());
        // The expected text uses today's date in "d MMMM yyyy" form, so it matches only when the
        // check runs on the same day.
        assertTrue(shown().toString(), shown().contains("Anna Schmidt: Birthday Today, "
                + new org.joda.time.DateTime().toString("d MMMM yyyy") + ": turns 30"));
    }
}
