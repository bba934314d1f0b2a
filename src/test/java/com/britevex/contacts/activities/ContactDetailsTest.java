/*
 * Drives the contact details screen end to end under Robolectric. Each test adds contacts through
 * ContactsProviderStandIn or DetailsHost.addLocalContact and opens the screen with
 * DetailsHost.open by display name. It then reads the screen back as the newline-separated text of
 * Host.screenText. Clicks on the screen's views are checked through the intents Host.nextStarted
 * returns, the toasts shown and the notifications posted. DetailsHost.install() runs before each
 * test and uninstall() after it.
 */
package com.britevex.contacts.activities;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.britevex.BirthdayBase.R;
import com.britevex.birthday.BirthdayServiceBase;
import com.britevex.birthdayviewer.preferences.NotificationBehaviorPreference;
import com.britevex.calendar.CalendarSystem;
import com.britevex.contacts2.Contact;
import com.britevex.fb.activities.PostToWallWorkflow;
import com.britevex.contacts2.data.local.NotificationInfo;
import com.britevex.notifications.Notifications;
import com.britevex.run.DetailsHost;
import com.britevex.run.Host;
import com.britevex.stubs.ContactsProviderStandIn;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailsTest {

    @After
    public void tearDown() {
        DetailsHost.uninstall();
    }

    @Before
    public void setUp() {
        DetailsHost.install();
    }

    /**
     * Inserts the contact most tests use: a 17 May 1980 birthday, one phone number and one e-mail
     * address. The id it returns is the one the system contacts URI is built from.
     */
    static long addAnna() {
        return ContactsProviderStandIn.insertContact(Host.context().getContentResolver(), "Anna Schmidt", "1980-05-17", "+49 30 123456", "anna@example.org");
    }

    @Test
    public void tappedRowShowsTheContactsDetailsAndZodiacPages() {
        addAnna();
        Activity details = DetailsHost.open("Anna Schmidt");
        String shown = Host.screenText(details);
        // The screen begins with the name, the birthday date and its label. Each section then
        // follows as a title line and its rows.
        assertTrue(shown, shown.startsWith("Anna Schmidt\n17 May 1980\nBirthday\n"));
        assertTrue(shown, shown.contains("Events\nBirthday\n17 May 1980\n"));
        assertTrue(shown, shown.contains("Phone numbers\n+49 30 123456\nMobile\n"));
        assertTrue(shown, shown.contains("E-mail addresses\nanna@example.org\nHome\n"));
        // 17 May falls in Taurus, and 1980 is a Metal Monkey year in the Chinese zodiac.
        assertTrue(shown, shown.contains("Zodiac sign\nTaurus\nMetal Monkey\n"));
        // This Android contact gets no Facebook section. Compare
        // friendShowsFacebookSectionToVisitAndPost, which uses a local contact.
        assertFalse(shown, shown.contains("Visit friend"));

        // Both zodiac views open a page with ACTION_VIEW. For the western sign, the URI carries
        // the sign's name.
        details.findViewById(R.id.westernZodiac).performClick();
        Intent page = Host.nextStarted(details);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().contains("Taurus"));
        details.findViewById(R.id.chineseZodiacImage).performClick();
        assertEquals(Intent.ACTION_VIEW, Host.nextStarted(details).getAction());
    }

    @Test
    public void contactWithoutPhoneAndWithAnUnreadableDateShowsNeither() {
        // The birthday text cannot be read as a date, and no phone number or e-mail address is
        // given.
        ContactsProviderStandIn.insertContact(Host.context().getContentResolver(), "Ben Miller", "sometime in May", null, null);
        Activity details = DetailsHost.open("Ben Miller");
        String shown = Host.screenText(details);
        assertTrue(shown, shown.startsWith("Ben Miller\n"));
        assertFalse(shown, shown.contains("Phone numbers"));
        assertFalse(shown, shown.contains("E-mail addresses"));
        // With no usable date there is no zodiac section, and the Events section holds only its
        // Add event row.
        assertFalse(shown, shown.contains("Zodiac sign"));
        assertTrue(shown, shown.contains("Events\nAdd event\n"));
    }

    @Test
    public void callAndSmsAndEmailGoThroughMailOrSms() {
        addAnna();
        Activity details = DetailsHost.open("Anna Schmidt");
        ViewGroup phones = details.findViewById(R.id.PhoneAndSMS);
        // Calling goes straight to the dialer with the number as stored, with the plus sign and
        // spaces left unencoded.
        phones.getChildAt(0).findViewById(R.id.Call).performClick();
        Intent dial = Host.nextStarted(details);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+49 30 123456", dial.getDataString());

        phones.getChildAt(0).findViewById(R.id.SendSMS).performClick();
        // SMS and mail each go through an intermediate activity. The test starts that activity so
        // that it in turn starts the real send intent.
        Activity sms = Host.start(Host.nextStarted(details));
        Intent sendTo = Host.nextStarted(sms);
        assertEquals(Intent.ACTION_SENDTO, sendTo.getAction());
        // Here the number is URL-encoded: %2B stands for the plus sign and %20 for each space.
        assertEquals("smsto:%2B49%2030%20123456", sendTo.getDataString());
        String text = sendTo.getStringExtra("sms_body");
        // The age is matched as any number because it depends on today's date.
        assertTrue(text, text.matches("Happy birthday, Anna! All the best on turning \\d+\\."));

        ViewGroup mails = details.findViewById(R.id.EMail);
        mails.getChildAt(0).findViewById(R.id.SendMail).performClick();
        Activity mail = Host.start(Host.nextStarted(details));
        Intent send = Host.nextStarted(mail);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("anna@example.org", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("Anna"));
    }

    @Test
    public void pendingNotificationIsListedAndRemovable() {
        addAnna();
        // The same behavior is saved as the preference and passed to the send call below.
        NotificationBehaviorPreference.save(Host.context(), NotificationBehaviorPreference.NotificationBehavior.MANUAL_CANCEL);
        // Anna is the only contact, so the first contact read back is hers.
        Contact anna = BirthdayServiceBase.readContacts(Host.context()).getContactSource().getContacts().get(0);
        // The reminder is dated today through new LocalDate(). The texts, the label and the type
        // follow.
        NotificationInfo info = new NotificationInfo(anna, new LocalDate(), CalendarSystem.USE_DEFAULT, "Birthday today", "Birthday today", "Birthday", NotificationInfo.NotificationType.EVENT_REMINDER, 46);
        Notifications.sendNotification_v149(Host.context(), info, null, NotificationBehaviorPreference.NotificationBehavior.MANUAL_CANCEL, false, false);
        NotificationManager nm = (NotificationManager) Host.context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is the one sent above, the only one sent in this test.
        Notification posted = shadowOf(nm).getAllNotifications().get(0);

        // The notification opens the details screen by class name.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        Activity details = Host.start(open);
        Host.settle();
        assertEquals(ContactDetails.class, details.getClass());
        String shown = Host.screenText(details);
        assertTrue(shown, shown.contains("Notifications pending"));

        // Removing cancels the posted notification, shows a toast and drops the pending line at
        // once. Starting the same intent again shows that the removal holds beyond this screen.
        details.findViewById(R.id.removeNotifications).performClick();
        assertEquals("Notifications removed", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertFalse(Host.screenText(details).contains("Notifications pending"));
        Activity again = Host.start(open);
        Host.settle();
        assertFalse(Host.screenText(again).contains("Notifications pending"));
    }

    @Test
    public void friendShowsFacebookSectionToVisitAndPost() {
        // The local contact's id 4711 becomes the Facebook id in the profile URI and in the
        // Facebook_Uid extra. The GivenName extra is the first word of the name.
        DetailsHost.addLocalContact("4711", "Lena Vogel", "03/04/1990");
        Activity details = DetailsHost.open("Lena Vogel");
        assertTrue(Host.screenText(details).contains("Facebook\nVisit friend\nPost a message\n"));
        details.findViewById(R.id.VisitFriend).performClick();
        assertEquals("fb://profile/4711", Host.nextStarted(details).getDataString());
        details.findViewById(R.id.PostMessage).performClick();
        Intent post = Host.nextStarted(details);
        assertEquals(PostToWallWorkflow.class.getName(), post.getComponent().getClassName());
        assertEquals("4711", post.getStringExtra("Facebook_Uid"));
        assertEquals("Lena", post.getStringExtra("GivenName"));
    }
}
