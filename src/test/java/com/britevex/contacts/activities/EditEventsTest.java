/*
 * Tests adding, editing and deleting contact events from the details screen. Adding and editing go
 * through EditEventActivity: the edit helper runs the editor the details screen started, applies
 * the test's changes, taps apply and hands the result back. Changes to Android contacts are
 * checked in the provider's event rows through androidEvents. Changes to local contacts are
 * checked by opening the screen again. Contacts on the SIM card, or whose event rows carry the
 * DATA6 flag, are sent to the system editor instead.
 */
package com.britevex.contacts.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.britevex.BirthdayBase.R;
import com.britevex.run.DetailsHost;
import com.britevex.run.Host;
import com.britevex.stubs.ContactsProviderStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditEventsTest {
    /**
     * Content resolver of the Robolectric context, set in setUp after DetailsHost.install().
     */
    ContentResolver resolver;

    @After
    public void tearDown() {
        DetailsHost.uninstall();
    }

    @Before
    public void setUp() {
        DetailsHost.install();
        resolver = Host.context().getContentResolver();
    }

    /** The event rows of the provider as "start date|type|label|calendar", one line each, by raw contact. */
    String androidEvents() {
        // A null label or calendar is appended as the text null, as in 1980-05-17|3|null|null. A
        // provider with no event rows gives the empty string.
        StringBuilder b = new StringBuilder();
        // Rows are ordered by raw contact and then by row id, so an event written to several raw
        // contacts appears once for each of them in a stable order. The fourth field is read from
        // column data10.
        Cursor c = resolver.query(Data.CONTENT_URI, new String[] { Event.START_DATE, Event.TYPE, Event.LABEL, "data10", Data.RAW_CONTACT_ID },
                Data.MIMETYPE + "=?", new String[] { Event.CONTENT_ITEM_TYPE }, Data.RAW_CONTACT_ID + "," + Data._ID);
        while (c.moveToNext()) b.append(c.getString(0)).append('|').append(c.getInt(1)).append('|').append(c.getString(2)).append('|').append(c.getString(3)).append('\n');
        c.close();
        return b.toString();
    }

    /** Runs the event editor the details screen started, with the given changes, and hands its result back. */
    interface Changes { void apply(Activity editor); }

    /**
     * Asserts that the started intent targets EditEventActivity and runs that editor with the
     * changes. It also requires apply to finish the editor before the result goes back to the
     * details screen.
     */
    static void edit(Activity details, Changes changes) {
        Intent started = Host.nextStarted(details);
        assertEquals(EditEventActivity.class.getName(), started.getComponent().getClassName());
        Activity editor = Host.start(started);
        changes.apply(editor);
        // Host.idle() runs between the changes and the apply click, so apply acts on the editor
        // after the changes have been handled.
        Host.idle();
        shadowOf(editor).clickMenuItem(R.id.menu_apply);
        assertTrue(editor.isFinishing());
        Host.returnResult(details, started, editor);
        Host.settle();
    }

    static ViewGroup eventRow(Activity details, int index) {
        // Event rows are the children of EventList in the order the screen lists them, so index 0
        // is the first event shown.
        return (ViewGroup) ((ViewGroup) details.findViewById(R.id.EventList)).getChildAt(index);
    }

    @Test
    public void addEventToAndroidContactWritesOneRowPerRawContact() {
        long first = ContactsProviderStandIn.insertContact(resolver, "Anna Schmidt", "1980-05-17", null, null);
        // The second raw contact has no birthday, so the joined contact has only the first one's
        // birthday.
        long second = ContactsProviderStandIn.insertContact(resolver, "Anna Schmidt", null, null, null);
        ContentValues join = new ContentValues();
        // TYPE_KEEP_TOGETHER asks the provider to keep both raw contacts in one aggregate. The
        // details screen then shows a single Anna Schmidt backed by two raw contacts.
        join.put(AggregationExceptions.TYPE, AggregationExceptions.TYPE_KEEP_TOGETHER);
        join.put(AggregationExceptions.RAW_CONTACT_ID1, rawId(first));
        join.put(AggregationExceptions.RAW_CONTACT_ID2, rawId(second));
        resolver.update(AggregationExceptions.CONTENT_URI, join, null, null);

        Activity details = DetailsHost.open("Anna Schmidt");
        details.findViewById(R.id.AddEvent).performClick();
        edit(details, editor -> {
            // The contact has a birthday, so the types offered are Anniversary, Other, Custom.
            ((Spinner) editor.findViewById(R.id.selectType)).setSelection(0);
            ((DatePicker) editor.findViewById(R.id.date)).updateDate(2010, 5, 20);
            ((CheckBox) editor.findViewById(R.id.useCustomCalendar)).setChecked(true);
            ((Spinner) editor.findViewById(R.id.selectCalendar)).setSelection(1);
        });
        // DatePicker months count from 0, so (2010, 5, 20) is 20 June 2010. The toast gives that
        // date in the Hebrew calendar as 8 Tammuz 5770.
        assertEquals("Anniversary on 8 Tammuz 5770 added to Anna Schmidt", ShadowToast.getTextOfLatestToast());
        // The birthday row (type 3, TYPE_BIRTHDAY) comes first. The new anniversary (type 1,
        // TYPE_ANNIVERSARY) is written once for each of the two raw contacts, with its start date
        // kept as the Gregorian date and com.britevex.HEBREW in the calendar field.
        assertEquals("1980-05-17|3|null|null\n2010-06-20|1|null|com.britevex.HEBREW\n2010-06-20|1|null|com.britevex.HEBREW\n", androidEvents());
        String shown = Host.screenText(details);
        assertTrue(shown, shown.contains("Anniversary\n8 Tammuz 5770\n"));
    }

    long rawId(long contactId) {
        // Looks up the raw contact of the given contact and returns the id of the first row. The
        // two results are then paired in the aggregation exception.
        Cursor c = resolver.query(RawContacts.CONTENT_URI, new String[] { RawContacts._ID }, RawContacts.CONTACT_ID + "=?", new String[] { Long.toString(contactId) }, null);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }

    @Test
    public void addCustomEventWithoutYearToLocalContact() {
        DetailsHost.addLocalContact("100", "Lena Vogel", "03/04/1990");
        Activity details = DetailsHost.open("Lena Vogel");
        details.findViewById(R.id.AddEvent).performClick();
        // Inside the lambda, index 2 of the type spinner is Custom because the contact has a
        // birthday. (2000, 6, 26) is 26 July with 0-based months, and the year is marked
        // undefined.
        edit(details, editor -> {
            ((Spinner) editor.findViewById(R.id.selectType)).setSelection(2);
            // The custom label field is filled only after this idle call that follows the type
            // selection.
            Host.idle();
            ((EditText) editor.findViewById(R.id.editCustom)).setText("Name day");
            ((DatePicker) editor.findViewById(R.id.date)).updateDate(2000, 6, 26);
            ((CheckBox) editor.findViewById(R.id.yearUndefined)).setChecked(true);
        });
        // An event of a local contact writes no row to the provider.
        assertEquals("", androidEvents());
        // Reopening reads the event back from local storage. With no year, the date shows as 26
        // July alone.
        Activity reopened = DetailsHost.open("Lena Vogel");
        String shown = Host.screenText(reopened);
        assertTrue(shown, shown.contains("Name day\n26 July"));
    }

    @Test
    public void editAndroidEventUpdatesItsRow() {
        ContactsProviderStandIn.insertContact(resolver, "Anna Schmidt", "1980-05-17", null, null);
        Activity details = DetailsHost.open("Anna Schmidt");
        eventRow(details, 0).performClick();
        // This first editor is cancelled after its date is changed to 1 January 1999. It must
        // finish and leave the row as it was.
        Activity cancelled = Host.start(Host.nextStarted(details));
        ((DatePicker) cancelled.findViewById(R.id.date)).updateDate(1999, 0, 1);
        shadowOf(cancelled).clickMenuItem(R.id.menu_cancel);
        assertTrue(cancelled.isFinishing());
        assertEquals("1980-05-17|3|null|null\n", androidEvents());

        eventRow(details, 0).performClick();
        // (1981, 4, 18) is 18 May 1981. The row keeps type 3, and its calendar field may hold any
        // value after the update.
        edit(details, editor -> ((DatePicker) editor.findViewById(R.id.date)).updateDate(1981, 4, 18));
        assertTrue(androidEvents(), androidEvents().matches("1981-05-18\\|3\\|null\\|[^\n]*\n"));
        String shown = Host.screenText(details);
        assertTrue(shown, shown.contains("Birthday\n18 May 1981\n"));
    }

    @Test
    public void editKeepsTheCompactDateFormOfTheRow() {
        // The birthday is stored in the compact form, without dashes.
        ContactsProviderStandIn.insertContact(resolver, "Anna Schmidt", "19800517", null, null);
        Activity details = DetailsHost.open("Anna Schmidt");
        eventRow(details, 0).performClick();
        edit(details, editor -> ((DatePicker) editor.findViewById(R.id.date)).updateDate(1981, 4, 18));
        // The updated date is written back in the same compact form, 19810518.
        assertTrue(androidEvents(), androidEvents().startsWith("19810518|3|null|"));
        assertTrue(Host.screenText(details), Host.screenText(details).contains("Birthday\n18 May 1981\n"));
    }

    @Test
    public void editSurvivesARotationBeforeApply() {
        ContactsProviderStandIn.insertContact(resolver, "Anna Schmidt", "1980-05-17", null, null);
        Activity details = DetailsHost.open("Anna Schmidt");
        eventRow(details, 0).performClick();
        // The editor is built directly with Robolectric so that it can be recreated, as on a
        // rotation, before apply.
        ActivityController<EditEventActivity> editor = Robolectric.buildActivity(EditEventActivity.class, Host.nextStarted(details)).setup();
        ((DatePicker) editor.get().findViewById(R.id.date)).updateDate(1981, 4, 18);
        Host.idle();
        // After recreate, the controller holds the new activity instance, which must still carry
        // the changed date.
        editor.recreate();
        shadowOf(editor.get()).clickMenuItem(R.id.menu_apply);
        // No result is handed back here, so the apply in the recreated editor alone must update
        // the provider row.
        assertTrue(androidEvents(), androidEvents().matches("1981-05-18\\|3\\|null\\|[^\n]*\n"));
    }

    @Test
    public void editLocalEventUpdatesTheLocalDatabase() {
        DetailsHost.addLocalContact("100", "Lena Vogel", "03/04/1990");
        Activity details = DetailsHost.open("Lena Vogel");
        eventRow(details, 0).performClick();
        // (1991, 3, 5) is 5 April 1991 with 0-based months. The change is checked on a newly
        // opened screen.
        edit(details, editor -> ((DatePicker) editor.findViewById(R.id.date)).updateDate(1991, 3, 5));
        String shown = Host.screenText(DetailsHost.open("Lena Vogel"));
        assertTrue(shown, shown.contains("Birthday\n5 April 1991\n"));
    }

    @Test
    public void deleteEventAsksFirst() {
        ContactsProviderStandIn.insertContact(resolver, "Anna Schmidt", "1980-05-17", null, null);
        Activity details = DetailsHost.open("Anna Schmidt");
        eventRow(details, 0).findViewById(R.id.DeleteEvent).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The question names the event's date, and answering no leaves the row in place.
        assertEquals("Remove 17 May 1980?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("1980-05-17|3|null|null\n", androidEvents());

        eventRow(details, 0).findViewById(R.id.DeleteEvent).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming deletes the provider row, shows a toast and removes the date from the screen
        // that is open.
        Host.settle();
        assertEquals("17 May 1980 removed from Anna Schmidt", ShadowToast.getTextOfLatestToast());
        assertEquals("", androidEvents());
        String shown = Host.screenText(details);
        assertFalse(shown, shown.contains("17 May 1980"));
    }

    @Test
    public void simOrCalendarSyncedContactGoesToTheSystemEditor() {
        long id = ContactsProviderStandIn.insertContact(resolver, "Anna Schmidt", "1980-05-17", null, null);
        ContentValues sim = new ContentValues();
        // Anna's raw contact is moved to the SIM account type.
        sim.put(RawContacts.ACCOUNT_TYPE, "com.android.contacts.sim");
        resolver.update(RawContacts.CONTENT_URI, sim, RawContacts.CONTACT_ID + "=?", new String[] { Long.toString(id) });
        long synced = ContactsProviderStandIn.insertContact(resolver, "Ben Miller", "1975-12-24", null, null);
        ContentValues flag = new ContentValues();
        // Ben's event rows get DATA6 set to 1, and the toast expected for him names calendar sync.
        flag.put(Data.DATA6, 1);
        resolver.update(Data.CONTENT_URI, flag, Data.MIMETYPE + "=? AND " + Data.CONTACT_ID + "=?", new String[] { Event.CONTENT_ITEM_TYPE, Long.toString(synced) });

        Activity details = DetailsHost.open("Anna Schmidt");
        // Tapping the event shows a toast and starts ACTION_EDIT on the contact instead of the
        // event editor.
        eventRow(details, 0).performClick();
        assertEquals("This contact is stored on the SIM card. Please edit it in the contacts app.", ShadowToast.getTextOfLatestToast());
        Intent editor = Host.nextStarted(details);
        assertEquals(Intent.ACTION_EDIT, editor.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI + "/" + id, editor.getDataString());

        details = DetailsHost.open("Ben Miller");
        eventRow(details, 0).performClick();
        assertEquals("This contact is synchronized with a calendar. Please edit its events in the contacts app.", ShadowToast.getTextOfLatestToast());
        assertEquals(ContactsContract.Contacts.CONTENT_URI + "/" + synced, Host.nextStarted(details).getDataString());
    }
}
