/*
 * Robolectric tests drive each settings screen by clicking its sections, picking spinner positions
 * with SettingsHost.choose and answering dialogs. Each test then checks up to three results: the
 * stored preference, the screen as it looks when launched again, and how the main list or details
 * screen renders after host.backToList. Every test starts from Host.install with one contact.
 * tearDown puts the date, calendar, month-first and minimum-year settings back and resets Refresh,
 * so a choice made in one test does not carry into the next. Expected countdowns and ages for the
 * other calendars are worked out here with Joda-Time chronologies and ICU's Hebrew calendar, not
 * taken from the app.
 */
package com.britevex.birthday.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.DefaultTheme;
import com.britevex.backup.BackupToCloudPreference;
import com.britevex.birthday.backup.BackupToCloudActivity;
import com.britevex.birthday.fragments.DynamicBirthdayEntryPoint;
import com.britevex.birthdayviewer.preferences.AdvanceReminderPreference;
import com.britevex.birthdayviewer.preferences.MidnightNotificationPreference;
import com.britevex.calendar.preferences.CalendarSystemPreference;
import com.britevex.calendar.preferences.DateFormatPreference;
import com.britevex.calendar.preferences.MiddleEndianPreference;
import com.britevex.calendar.preferences.MinimumYearRestriction;
import com.britevex.contacts.db.Refresh;
import com.britevex.contacts2.preferences.ShowMissedBirthdaysPreference;
import com.britevex.run.Host;
import com.britevex.run.SettingsHost;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    /**
     * Set by the tests that move between a settings section and the main list; tests that only
     * open one screen with Host.launch leave it null.
     */
    SettingsHost host;

    @Before
    public void setUp() {
        Host.install();
        // Anna Schmidt, born 17 May 1980, is the date behind the date-format, calendar and zodiac
        // expectations below.
        SettingsHost.addContact("Anna", "Schmidt", "1980-05-17");
    }

    @After
    public void tearDown() {
        // The date and calendar settings are cached in static fields; leave the defaults behind.
        DateFormatPreference.clear(Host.context());
        CalendarSystemPreference.clear(Host.context());
        // Saving true rather than clearing restores month-first reading, under which
        // monthDayOrderDecidesHowContactDatesAreRead expects "3/4/1980" to read as 4 March.
        MiddleEndianPreference.save(Host.context(), true);
        MinimumYearRestriction.clear(Host.context());
        // Drops any reload request still pending, such as the one minimumYearLetsOlderDatesShow
        // requests, so the next test starts without one.
        Refresh.reset();
    }

    static boolean checked(Activity a, int id) {
        // The cast means id must name a switch, check box or other CompoundButton; any other view
        // fails with ClassCastException, and an id missing from the layout with
        // NullPointerException.
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    @Test
    public void notificationSettingsAreKept() {
        host = new SettingsHost();
        Activity s = host.section(R.id.notifications);
        // Spinner position 3 is stored as the value 3 itself, which the reopened screen shows as
        // "3 days".
        SettingsHost.choose(s, R.id.ReminderPeriod, 3);
        // The test doesn't assume the switch's starting state: it reads the switch after the click
        // and only requires the stored value and the reopened screen to agree with it.
        s.findViewById(R.id.midnightNotificationSection).performClick();
        SettingsHost.choose(s, R.id.AfterEventIndicatorPeriod, 7);
        assertEquals(3, AdvanceReminderPreference.load(s));
        assertEquals(7, ShowMissedBirthdaysPreference.load(s));
        boolean midnight = checked(s, R.id.midnightNotification);
        assertEquals(midnight, MidnightNotificationPreference.load(s));

        // Opened again (as after a restart) the screen shows what was chosen.
        Activity again = Host.launch(Preferences_Notifications.class);
        // The whole screen text doubles as the failure message, so a miss shows what was rendered.
        assertTrue(Host.screenText(again), Host.screenText(again).contains("3 days"));
        assertEquals(midnight, checked(again, R.id.midnightNotification));
        // The missed-birthdays spinner comes back at position 7, the same number that was stored.
        assertEquals(7, ((android.widget.Spinner) again.findViewById(R.id.AfterEventIndicatorPeriod)).getSelectedItemPosition());
    }

    @Test
    public void notificationBehaviourChosenAgainChangesNothing() {
        Activity s = Host.launch(Preferences_Notifications.class);
        s.findViewById(R.id.notificationBehaviorSection).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 is the entry labelled preferences_behavior_permanent; picking a new behaviour
        // updates the summary line and shows the same label as a toast.
        shadowOf(dialog).clickOnItem(2);
        Host.idle();
        String permanent = s.getString(R.string.preferences_behavior_permanent);
        assertEquals(permanent, ((TextView) s.findViewById(R.id.notificationBehavior)).getText().toString());
        assertEquals(permanent, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // The toast record is emptied so the second, identical pick can be checked for showing
        // none.
        org.robolectric.shadows.ShadowToast.reset();
        s.findViewById(R.id.notificationBehaviorSection).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        Host.idle();
        // Choosing the behaviour that is already active shows no toast, so an unchanged choice is
        // not handled as a change.
        assertNull(org.robolectric.shadows.ShadowToast.getLatestToast());
    }

    @Test
    public void contactSettingsShowOnTheMainList() {
        // Ben's birthday falls exactly 14 days from today, which the default display renders as
        // "In 14 days" and week mode as "In 2 weeks" (14 / 7).
        LocalDate inTwoWeeks = LocalDate.now().plusDays(14);
        SettingsHost.addContact("Ben", "Miller", inTwoWeeks.withYear(1990).toString());
        host = new SettingsHost();
        assertTrue(Host.screenText(host.list.get()).contains("In 14 days"));

        Activity s = host.section(R.id.contacts);
        // Position 1 of UseWeeks switches countdowns to weeks, and position 2 of DisplayNameFormat
        // puts the family name first, turning "Anna Schmidt" into "Schmidt Anna".
        SettingsHost.choose(s, R.id.UseWeeks, 1);
        SettingsHost.choose(s, R.id.DisplayNameFormat, 2);
        // Toggles photo selection, which the reopened screen reports with its disabled subtitle.
        s.findViewById(R.id.photoSelectionSection).performClick();
        String shown = host.backToList();
        assertTrue(shown, shown.contains("In 2 weeks"));
        assertTrue(shown, shown.contains("Schmidt Anna") && shown.contains("Miller Ben"));
        // Ruling out the given-name-first form shows the format was replaced, not added.
        assertFalse(shown, shown.contains("Anna Schmidt"));

        Activity again = Host.launch(Preferences_Contacts.class);
        String texts = Host.screenText(again);
        // The reopened screen shows the labels of the two spinner choices made above.
        assertTrue(texts, texts.contains("Weeks") && texts.contains("Family, Given Middle"));
        assertEquals(s.getString(R.string.fragment_preferences_contact_photo_selection_subtitle_disabled),
                ((TextView) again.findViewById(R.id.subtitle_photoSelection)).getText().toString());
    }

    /** How many photo views the main list shows in its rows. */
    static int photosShown(android.view.View v) {
        // A view that is not VISIBLE, whether INVISIBLE or GONE, counts 0 and its children are not
        // visited, so photos inside a hidden row are not counted.
        if (v.getVisibility() != android.view.View.VISIBLE) return 0;
        // Worked case: a decor view holding two visible rows, each with one visible R.id.photo
        // view, returns 1 + 1 = 2.
        int n = v.getId() == R.id.photo ? 1 : 0;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) n += photosShown(g.getChildAt(i));
        }
        return n;
    }

    @Test
    public void invisibleContactsAndPhotosShowOnTheMainList() {
        // Builds a contacts group with GROUP_VISIBLE 0 and makes Ben a member through a
        // GroupMembership data row, so he belongs only to a hidden group.
        android.content.ContentResolver r = Host.context().getContentResolver();
        android.content.ContentValues group = new android.content.ContentValues();
        group.put(android.provider.ContactsContract.Groups.TITLE, "Old colleagues");
        group.put(android.provider.ContactsContract.Groups.GROUP_VISIBLE, 0);
        // The row id parsed from the insert URI is the GROUP_ROW_ID the membership row points at.
        long hidden = android.content.ContentUris.parseId(r.insert(android.provider.ContactsContract.Groups.CONTENT_URI, group));
        android.content.ContentValues member = new android.content.ContentValues();
        // The value addContact returns is used as the raw contact id the membership row belongs
        // to.
        member.put(android.provider.ContactsContract.Data.RAW_CONTACT_ID, SettingsHost.addContact("Ben", "Miller", "1990-08-02"));
        member.put(android.provider.ContactsContract.Data.MIMETYPE, android.provider.ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
        member.put(android.provider.ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, hidden);
        r.insert(android.provider.ContactsContract.Data.CONTENT_URI, member);

        host = new SettingsHost();
        String shown = Host.screenText(host.list.get());
        // By default both contacts appear, Ben included although his group is hidden, and both
        // rows show a photo.
        assertTrue(shown, shown.contains("Anna Schmidt") && shown.contains("Ben Miller"));
        assertEquals(2, photosShown(host.list.get().getWindow().getDecorView()));

        Activity s = host.section(R.id.contacts);
        // Switching off invisible contacts and photos drops Ben from the list and leaves no photo
        // view visible.
        s.findViewById(R.id.invisibleContactsSection).performClick();
        s.findViewById(R.id.showPhotoSection).performClick();
        shown = host.backToList();
        assertTrue(shown, shown.contains("Anna Schmidt") && !shown.contains("Ben Miller"));
        assertEquals(0, photosShown(host.list.get().getWindow().getDecorView()));

        s = host.section(R.id.contacts);
        // Both switches reopen unchecked, confirming the two settings were stored.
        assertFalse(checked(s, R.id.invisibleContacts) || checked(s, R.id.showPhoto));
        // Turning invisible contacts back on, with photos still off, brings Ben back.
        s.findViewById(R.id.invisibleContactsSection).performClick();
        shown = host.backToList();
        assertTrue(shown, shown.contains("Anna Schmidt") && shown.contains("Ben Miller"));
    }

    @Test
    public void eachDateFormatShowsOnTheMainList() {
        host = new SettingsHost();
        String[] expected = {"17 May 1980", "17/05/1980", "1980.05.17", "05-17-1980", "1980/05/17", "17-05-1980"};
        // Walking from the last index down makes every pick differ from the one before. The first
        // pick, 5, also differs from the cleared setting, which shows "17 May 1980" like index 0.
        for (int format = expected.length - 1; format >= 0; format--) {
            Activity s = host.section(R.id.dateAndCalendar);
            // The spinner position is the index into expected, so the array must follow the order
            // of the Formats spinner.
            SettingsHost.choose(s, R.id.Formats, format);
            String shown = host.backToList();
            assertTrue(format + ": " + shown, shown.contains(expected[format]));
        }
    }

    @Test
    public void eachCalendarShowsDateNextOccurrenceAndAge() {
        host = new SettingsHost();
        // 17 May 1980 in the other calendars.
        String[] expected = {"17 May 1980", "2 Sivan 5740", "2 Rajab 1400", "17 Phruetsaphakhom 2523", "9 Pashons 1696", "9 Ginbot 1972"};
        // Calendar indexes follow the Calendars spinner and the table in fields: 0 Gregorian, 1
        // Hebrew, 2 Islamic, 3 Buddhist, 4 Coptic, 5 Ethiopic.
        for (int calendar = 0; calendar < expected.length; calendar++) {
            Activity s = host.section(R.id.dateAndCalendar);
            SettingsHost.choose(s, R.id.Calendars, calendar);
            String shown = host.backToList();
            assertTrue(calendar + ": " + shown, shown.contains(expected[calendar]));
            LocalDate next = nextOccurrence(calendar, new LocalDate(1980, 5, 17));
            int days = org.joda.time.Days.daysBetween(LocalDate.now(), next).getDays();
            // When the birthday is today, days is 0 and inDays is empty, so the check passes
            // without a countdown. Otherwise, if the next Gregorian 17 May is 16 days away in the
            // 44th year after 1980, the expected text is "In 16 days (turns 44)".
            String inDays = days == 0 ? "" : "In " + days + " days (turns " + age(calendar, new LocalDate(1980, 5, 17), next) + ")";
            assertTrue(calendar + ": " + inDays + "\n" + shown, shown.contains(inDays));
        }
    }

    /** The next day with the birthday's day and month in the given calendar (ICU for the Hebrew one). */
    static LocalDate nextOccurrence(int calendar, LocalDate birthday) {
        // The loop starts at today, so a birthday falling today returns today and gives 0 days; it
        // has no upper bound and ends once the day and month recur in the chosen calendar.
        for (LocalDate d = LocalDate.now(); ; d = d.plusDays(1)) {
            int[] b = fields(calendar, birthday), t = fields(calendar, d);
            // Only month and day are compared here; the year slot 0 is used by age.
            if (b[1] == t[1] && b[2] == t[2]) return d;
        }
    }

    static int age(int calendar, LocalDate birthday, LocalDate next) {
        // Age is counted in the chosen calendar's years. In the Buddhist era 1980 is 2523, so both
        // years carry the same offset of 543 and the age equals the Gregorian one.
        return fields(calendar, next)[0] - fields(calendar, birthday)[0];
    }

    /** year, month, day; Hebrew months counted as ICU does (13 slots every year). */
    static int[] fields(int calendar, LocalDate d) {
        // Index 1 goes to ICU's HebrewCalendar instead of Joda-Time, whose table slot for 1 is
        // null.
        if (calendar == 1) {
            android.icu.util.HebrewCalendar h = new android.icu.util.HebrewCalendar();
            // clear() zeroes every field and both calendars use GMT, so the instant is midnight of
            // the same day in both and the local zone cannot shift the Hebrew date.
            h.clear();
            h.setTimeZone(android.icu.util.TimeZone.GMT_ZONE);
            java.util.GregorianCalendar g = new java.util.GregorianCalendar(java.util.TimeZone.getTimeZone("GMT"));
            g.clear();
            // java.util months are 0-based, hence the -1.
            g.set(d.getYear(), d.getMonthOfYear() - 1, d.getDayOfMonth());
            h.setTimeInMillis(g.getTimeInMillis());
            // EXTENDED_YEAR gives a plain running year number; MONTH is ICU's 0-based slot and is
            // only compared with other results of this method.
            return new int[] {h.get(android.icu.util.Calendar.EXTENDED_YEAR), h.get(android.icu.util.Calendar.MONTH), h.get(android.icu.util.Calendar.DAY_OF_MONTH)};
        }
        org.joda.time.Chronology[] c = {org.joda.time.chrono.ISOChronology.getInstanceUTC(), null,
                org.joda.time.chrono.IslamicChronology.getInstanceUTC(), org.joda.time.chrono.BuddhistChronology.getInstanceUTC(),
                org.joda.time.chrono.CopticChronology.getInstanceUTC(), org.joda.time.chrono.EthiopicChronology.getInstanceUTC()};
        // The date is built at noon UTC in the ISO chronology and then converted, so the instant
        // sits mid-day and maps to the matching day in the target calendar.
        org.joda.time.LocalDate x = new org.joda.time.DateTime(d.getYear(), d.getMonthOfYear(), d.getDayOfMonth(), 12, 0,
                org.joda.time.DateTimeZone.UTC).withChronology(c[calendar]).toLocalDate();
        return new int[] {x.getYear(), x.getMonthOfYear(), x.getDayOfMonth()};
    }

    @Test
    public void invalidOrMissingStoredDateSettingsFallBack() {
        // 9 lies beyond the six formats and six calendars, so both stored values are out of range.
        com.britevex.base.Preferences.putInt(Host.context(), DateFormatPreference.DATE_FORMAT, 9);
        com.britevex.base.Preferences.putInt(Host.context(), CalendarSystemPreference.CALENDAR_SYSTEM, 9);
        host = new SettingsHost();
        // An out-of-range format falls back to the day/month/year form "17/05/1980".
        assertTrue(Host.screenText(host.list.get()), Host.screenText(host.list.get()).contains("17/05/1980"));
        // With the values removed instead, the section shows its Gregorian preview for 1 January
        // 1980 in month-first order, and the list returns to "17 May 1980".
        DateFormatPreference.clear(Host.context());
        CalendarSystemPreference.clear(Host.context());
        Activity s = host.section(R.id.dateAndCalendar);
        assertTrue(Host.screenText(s), Host.screenText(s).contains("1 January 1980") && Host.screenText(s).contains("Gregorian"));
        assertTrue(checked(s, R.id.monthDay));
        assertTrue(host.backToList().contains("17 May 1980"));
    }

    @Test
    public void monthDayOrderDecidesHowContactDatesAreRead() {
        // "3/4/1980" can be read either way: under the default month-first order it is 4 March,
        // and after choosing dayMonth it is 3 April.
        SettingsHost.addContact("Carl", "Weber", "3/4/1980");
        host = new SettingsHost();
        assertTrue(Host.screenText(host.list.get()).contains("4 March 1980"));
        Activity s = host.section(R.id.dateAndCalendar);
        s.findViewById(R.id.dayMonth).performClick();
        assertTrue(host.backToList().contains("3 April 1980"));
        // The dayMonth choice is still selected on a freshly launched screen.
        assertTrue(checked(Host.launch(Preferences_DateAndCalendar.class), R.id.dayMonth));
    }

    @Test
    public void minimumYearLetsOlderDatesShow() {
        SettingsHost.addContact("Dora", "Klein", "1850-03-04");
        host = new SettingsHost();
        // With the default minimum year, the 1850 date is not shown at all.
        assertFalse(Host.screenText(host.list.get()).contains("1850"));
        Activity s = host.section(R.id.dateAndCalendar);
        s.findViewById(R.id.section_minimum_year).performClick();
        Host.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.defineYear)).setValue(1800);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("Minimum year: 1800", ((TextView) s.findViewById(R.id.minimum_year)).getText().toString());
        // The list reads the year again when it reloads for another change.
        Refresh.requested();
        assertTrue(host.backToList().contains("4 March 1850"));
    }

    @Test
    public void zodiacSignsSwitchIsKept() {
        Activity s = Host.launch(Preferences_DateAndCalendar.class);
        // The expectation is relative to the starting state, so the test holds whatever the
        // switch's default is.
        boolean before = checked(s, R.id.zodiacs);
        s.findViewById(R.id.zodiacsSection).performClick();
        assertEquals(!before, com.britevex.birthdayviewer.preferences.ShowZodiacsPreference.load(s));
        assertEquals(!before, checked(Host.launch(Preferences_DateAndCalendar.class), R.id.zodiacs));
    }

    @Test
    public void zodiacSignsSwitchShowsOrHidesThemOnTheDetails() {
        host = new SettingsHost();
        Activity s = host.section(R.id.dateAndCalendar);
        // Zodiac signs are on by default, so the first click turns them off.
        assertTrue(checked(s, R.id.zodiacs));
        s.findViewById(R.id.zodiacsSection).performClick();
        host.backToList();
        Activity details = com.britevex.run.DetailsHost.open("Anna Schmidt");
        // With the switch off, the details screen hides the whole zodiac section, not just its
        // text.
        assertEquals(android.view.View.GONE, details.findViewById(R.id.SectionZodiacs).getVisibility());
        assertFalse(Host.screenText(details).contains("Taurus"));

        s = host.section(R.id.dateAndCalendar);
        s.findViewById(R.id.zodiacsSection).performClick();
        host.backToList();
        String shown = Host.screenText(com.britevex.run.DetailsHost.open("Anna Schmidt"));
        // Once switched back on, the details show the section heading followed by both sign texts,
        // each on its own line.
        assertTrue(shown, shown.contains("Zodiac sign\nTaurus\nMetal Monkey\n"));
    }

    @Test
    public void linkSettings() {
        host = new SettingsHost();
        Activity s = host.section(R.id.section_links);
        // Enabling contact editing updates the subtitle at once and is stored, since a freshly
        // launched screen shows the switch checked.
        s.findViewById(R.id.section_edit).performClick();
        assertEquals(s.getString(R.string.fragment_preferences_link_contacts_edit_subtitle_enabled),
                ((TextView) s.findViewById(R.id.showUI_subtitle)).getText().toString());
        assertTrue(checked(Host.launch(Preferences_LinkContacts.class), R.id.showUI));

        s.findViewById(R.id.section_recreate).performClick();
        Host.idle();
        AlertDialog recreate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(s.getString(R.string.fragment_preferences_link_contacts_recreate_message), shadowOf(recreate).getMessage().toString());
        // Refresh is reset just before confirming, so isNeeded shows that the positive button
        // itself asked for a reload.
        Refresh.reset();
        recreate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(Refresh.isNeeded());

        s.findViewById(R.id.section_manual).performClick();
        Host.idle();
        AlertDialog manual = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reset again, so the negative answer to the manual dialog can be shown to ask for no
        // reload.
        Refresh.reset();
        manual.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(Refresh.isNeeded());
        // The main list still shows the contact after these link actions.
        assertTrue(host.backToList().contains("Anna Schmidt"));
    }

    @Test
    public void cloudBackupOptIn() {
        host = new SettingsHost();
        Activity s = host.section(R.id.global);
        // Tapping the backup switch does not flip it: it starts BackupToCloudActivity for a result
        // and waits for the answer.
        s.findViewById(R.id.preferenceBackupEnabledSection).performClick();
        Intent asked = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(BackupToCloudActivity.class.getName(), asked.getComponent().getClassName());

        Activity question = Host.start(asked);
        // Cancelling through the menu leaves the switch off, and BackupManager is not told that
        // data changed.
        shadowOf(question).clickMenuItem(R.id.menu_cancel);
        Host.returnResult(s, asked, question);
        assertFalse(checked(s, R.id.preferenceBackupEnabled));
        assertFalse(shadowOf(new BackupManager(s)).isDataChanged());

        s.findViewById(R.id.preferenceBackupEnabledSection).performClick();
        asked = shadowOf(s).getNextStartedActivityForResult().intent;
        question = Host.start(asked);
        // Applying finishes the question screen. Once its result is delivered, the switch turns
        // on, the preference is stored and BackupManager records a data change.
        shadowOf(question).clickMenuItem(R.id.menu_apply);
        assertTrue(question.isFinishing());
        Host.returnResult(s, asked, question);
        assertTrue(checked(s, R.id.preferenceBackupEnabled));
        assertTrue(BackupToCloudPreference.load(s));
        assertTrue(shadowOf(new BackupManager(s)).isDataChanged());

        // Turning backup off takes effect at once, with no question screen.
        s.findViewById(R.id.preferenceBackupEnabledSection).performClick();
        assertFalse(BackupToCloudPreference.load(s));
        assertFalse(checked(s, R.id.preferenceBackupEnabled));
    }

    @Test
    public void blackThemeAppliesToEveryScreenAfterTheChange() {
        host = new SettingsHost();
        // Built through a controller so the screen can be taken through pause, stop and destroy by
        // hand.
        ActivityController<Preferences_Global> global = Robolectric.buildActivity(Preferences_Global.class).setup();
        global.get().findViewById(R.id.useDefaultThemeSection).performClick();
        assertFalse(DefaultTheme.load(global.get()));
        // The restart is checked after destroy. The next started activity is the entry point with
        // FLAG_ACTIVITY_CLEAR_TOP, which clears the activities above it so they come back with the
        // new theme.
        global.pause().stop().destroy();
        Intent restart = shadowOf(global.get()).getNextStartedActivity();
        assertEquals(DynamicBirthdayEntryPoint.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        for (Class<? extends Activity> screen : new Class[] {com.britevex.birthday.fragments.DynamicBirthdayActivity.class,
                Preferences_MainPage.class, Preferences_DateAndCalendar.class}) {
            // The casts to long select the assertEquals overload with a message; each screen
            // launched afterwards reports the black theme resource.
            assertEquals(screen.getName(), (long) R.style.MyAppTheme_Black, (long) shadowOf(Host.launch(screen)).callGetThemeResId());
        }

        // Switched back and forth: no restart.
        global = Robolectric.buildActivity(Preferences_Global.class).setup();
        // Two clicks put the theme back where it was, and the screen starts nothing on leaving, so
        // there is no restart without a net change.
        global.get().findViewById(R.id.useDefaultThemeSection).performClick();
        global.get().findViewById(R.id.useDefaultThemeSection).performClick();
        global.pause().stop().destroy();
        assertNull(shadowOf(global.get()).getNextStartedActivity());
    }

    @Test
    public void debuggingButtonsOpenTheirScreensAndSwitchesAreKept() {
        host = new SettingsHost();
        Activity s = host.section(R.id.debugging);
        // buttons and screens are parallel arrays: the button at index i must start the screen at
        // index i, so both must keep the same order.
        int[] buttons = {R.id.debugEvents, R.id.exportEventsToExcel, R.id.showEventLog, R.id.showTimingData, R.id.sendNotifications, R.id.showLocalContactData};
        Class<?>[] screens = {com.britevex.contacts.activities.DebugEvents.class, com.britevex.export.ExportToExcelActivity.class,
                com.britevex.eventlog.activities.EventLogActivity.class, com.britevex.timing.TimingActivity.class,
                Preferences_Debugging_Notifications_Send.class, com.britevex.birthday.localcontact.activities.ShowLocalDatabase.class};
        for (int i = 0; i < buttons.length; i++) {
            s.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), Host.nextStarted(s).getComponent().getClassName());
        }
        // Toggles three switches, then reads them back on a newly launched screen.
        s.findViewById(R.id.overrideDebugSection).performClick();
        s.findViewById(R.id.section_debugAlarms).performClick();
        s.findViewById(R.id.section_synchronousContactDetails).performClick();
        Activity again = Host.launch(Preferences_Debugging.class);
        // Contact details load on the main thread until switched off.
        assertTrue(checked(again, R.id.overrideDebug) && checked(again, R.id.debugAlarms) && !checked(again, R.id.synchronousTask));
        // The subtitle names the separate-thread mode that goes with the now unchecked switch.
        assertEquals(s.getString(R.string.preferences_debugging_task_mode_separate_thread),
                ((TextView) again.findViewById(R.id.synchronousTask_subtitle)).getText().toString());
    }
}
