/*
 * Drives the debugging screens reached from Preferences_Debugging under Robolectric. Each test
 * seeds contacts or log entries through the DetailsHost and SettingsHost helpers and opens one
 * screen by its button. It then checks lists, toasts, files, notifications or started intents.
 * Every test runs between DetailsHost.install and DetailsHost.uninstall.
 */
package com.britevex.birthday.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.britevex.BirthdayBase.R;
import com.britevex.birthday.localcontact.activities.ShowLocalDatabase;
import com.britevex.contacts.activities.DebugEvents;
import com.britevex.eventlog.EventLog;
import com.britevex.eventlog.EventLogActive;
import com.britevex.eventlog.LogEvent;
import com.britevex.eventlog.activities.EventLogActivity;
import com.britevex.export.ExportDataTask;
import com.britevex.export.ExportToExcelActivity;
import com.britevex.run.DetailsHost;
import com.britevex.run.Host;
import com.britevex.run.SettingsHost;
import com.britevex.timing.TimingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DebuggingToolsTest {

    @Before
    public void setUp() {
        DetailsHost.install();
    }

    @After
    public void tearDown() {
        DetailsHost.uninstall();
    }

    /**
     * Launches Preferences_Debugging, opens the screen behind the given button and lets pending
     * work finish, so the returned screen already shows its loaded data.
     */
    static Activity open(int button) {
        Activity debugging = Host.launch(Preferences_Debugging.class);
        Activity screen = SettingsHost.open(debugging, button);
        Host.settle();
        return screen;
    }

    /**
     * Measures and lays out the list at 480 wide and up to 4000 high. Without this pass the
     * ListView has no child views, so getChildAt and the on-screen text would be empty.
     */
    static ListView list(Activity a, int id) {
        ListView l = (ListView) a.findViewById(id);
        l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        l.layout(0, 0, 480, 4000);
        return l;
    }

    @Test
    public void exportToExcelWritesTheCsvFilesAndDeleteRemovesThem() {
        SettingsHost.addContact("Anna", "Schmidt", "1980-05-17");
        Activity export = open(R.id.exportEventsToExcel);
        // The CSV files are expected in this folder under external storage; the later length
        // checks list it directly.
        File folder = new File(Environment.getExternalStorageDirectory(), ExportDataTask.EXCEL_EXPORT_PATH);
        // The delete button is hidden until an export exists; it is checked again after the export
        // and after the delete.
        assertEquals(View.GONE, export.findViewById(R.id.deleteExport).getVisibility());

        shadowOf(export).clickMenuItem(R.id.menu_export);
        Host.settle();
        String[] files = folder.list();
        // One export gives exactly three files, matching the Data, Contacts and DataAggregation
        // pattern checked below.
        assertEquals(3, files.length);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith(folder.getAbsolutePath()) && toast.endsWith(".csv"));
        for (String f : files) assertTrue(f, f.matches("Birthdays.*-(Data|Contacts|DataAggregation)\\.csv"));
        assertEquals(View.VISIBLE, export.findViewById(R.id.deleteExport).getVisibility());

        // Clicking delete empties the folder, shows a toast and hides the button again.
        export.findViewById(R.id.deleteExport).performClick();
        assertEquals(0, folder.list().length);
        assertEquals("Files deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, export.findViewById(R.id.deleteExport).getVisibility());
    }

    @Test
    public void showLocalDatabaseOfANewUserIsEmpty() {
        Activity db = open(R.id.showLocalContactData);
        assertEquals(0, list(db, R.id.database).getAdapter().getCount());
    }

    @Test
    public void showLocalDatabaseListsTheRowsOfLocalContacts() {
        DetailsHost.addLocalContact("1001", "Carl Weber", "05/17/1980");
        SettingsHost host = new SettingsHost();
        // Opens the screen through a fresh SettingsHost's debugging section instead of the open
        // helper, so the local contact added just before is part of what it loads.
        Activity db = SettingsHost.open(host.section(R.id.debugging), R.id.showLocalContactData);
        Host.settle();
        ListView rows = list(db, R.id.database);
        assertTrue(rows.getAdapter().getCount() > 0);
        String shown = Host.screenText(db);
        // Family and given name appear on separate lines of a row, followed by the year of the
        // seeded date.
        assertTrue(shown, shown.contains("Weber\nCarl\n") && shown.contains("1980"));
    }

    @Test
    public void debugEventsListsHowEachDateWasReadAndMailsTheReport() {
        SettingsHost.addContact("Anna", "Schmidt", "3/4/1980");
        Activity debug = open(R.id.debugEvents);
        String shown = Host.screenText(debug);
        assertTrue(shown, shown.contains("Anna Schmidt") && shown.contains("3/4/1980") && shown.contains("1980"));

        android.widget.TableLayout table = (android.widget.TableLayout) debug.findViewById(R.id.TableLayout);
        // The last row of the table is the one that sends the report by mail.
        table.getChildAt(table.getChildCount() - 1).performClick();
        Intent mail = Host.nextStarted(debug);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The report gives the raw text and the day.month.year reading, so 3/4/1980 is read here
        // as 4 March 1980.
        assertTrue(body, body.contains("Original Text: 3/4/1980") && body.contains("Interpreted as Day.Month.Year:4.3.1980"));
    }

    @Test
    public void eventLogListsRefreshesSendsAndSwitchesLogging() {
        Context c = Host.context();
        // Added while logging is off, so the list that opens next is empty.
        EventLog.addEvent(new LogEvent("Midnight", "not logged while logging is off"), c);
        Activity log = open(R.id.showEventLog);
        assertEquals(0, list(log, R.id.eventLog).getAdapter().getCount());

        // Clicks only when logging is off, because the menu item switches the current state either
        // way.
        if (!EventLogActive.load(c)) shadowOf(log).clickMenuItem(R.id.menu_enable_disable);
        assertEquals("Logging enabled", ShadowToast.getTextOfLatestToast());
        EventLog.addEvent(new LogEvent("Midnight", "Checked 2 events"), c);
        shadowOf(log).clickMenuItem(R.id.menu_refresh);
        list(log, R.id.eventLog);
        assertTrue(Host.screenText(log), Host.screenText(log).contains("Checked 2 events"));

        shadowOf(log).clickMenuItem(R.id.menu_send);
        Intent mail = Host.nextStarted(log);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Checked 2 events"));

        // A second click switches logging off again, and the list then shows no entries.
        shadowOf(log).clickMenuItem(R.id.menu_enable_disable);
        assertEquals("Logging disabled", ShadowToast.getTextOfLatestToast());
        assertFalse(EventLogActive.load(c));
        assertEquals(0, list(log, R.id.eventLog).getAdapter().getCount());
    }

    @Test
    public void timingRecordsLoadingTheListAndRemoveClearsIt() {
        SettingsHost.addContact("Anna", "Schmidt", "1980-05-17");
        SettingsHost.addContact("Ben", "Miller", "1975-12-24");
        DetailsHost.addLocalContact("1001", "Carl Weber", "05/17/1980");
        Activity timing = open(R.id.showTimingData);
        list(timing, R.id.timing);
        // Before the click and the reload, no overall timing row exists.
        assertFalse(Host.screenText(timing).contains("Overall"));
        timing.findViewById(R.id.showTimingData).performClick();

        // Only the click above and this new SettingsHost happen between the two openings, so the
        // timing rows asserted next come from them.
        new SettingsHost();
        timing = open(R.id.showTimingData);
        list(timing, R.id.timing);
        String shown = Host.screenText(timing);
        assertTrue(shown, shown.contains("Overall") && shown.contains("Merging"));
        // (?s) lets .* span line breaks. The two contacts from addContact appear under Contacts
        // and the one local contact under Local, each with any number of milliseconds.
        assertTrue(shown, shown.matches("(?s).*2 contacts\nContacts\n\\d+ms.*") && shown.matches("(?s).*1 contacts\nLocal\n\\d+ms.*"));

        shadowOf(timing).clickMenuItem(R.id.menu_remove);
        Host.settle();
        assertEquals("Timing values removed", ShadowToast.getTextOfLatestToast());
        list(timing, R.id.timing);
        assertFalse(Host.screenText(timing).contains("Overall"));
    }

    @Test
    public void sendTestNotificationsForATappedEventAndOpenDetailsOnLongPress() {
        SettingsHost.addContact("Anna", "Schmidt", "1980-05-17");
        Activity send = open(R.id.sendNotifications);
        ListView events = list(send, R.id.listContacts);
        assertEquals(1, events.getAdapter().getCount());
        // Tapping the only event sends a test notification; Host.idle lets the posted work run
        // before NotificationManager is checked.
        events.performItemClick(events.getChildAt(0), 0, 0);
        Host.idle();
        NotificationManager nm = (NotificationManager) send.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        assertEquals("Anna Schmidt", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());

        // The long click is fired through the listener directly and must start ContactDetails.
        events.getOnItemLongClickListener().onItemLongClick(events, events.getChildAt(0), 0, 0);
        assertEquals("com.britevex.contacts.activities.ContactDetails", Host.nextStarted(send).getComponent().getClassName());
    }
}
