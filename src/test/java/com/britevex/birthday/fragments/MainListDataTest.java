/*
 * Checks what the events list shows when local contact rows sit beside the Android contacts they
 * are linked to, and that two same-named Android contacts held apart by an aggregation exception
 * each keep their own row. Each test seeds Android contacts through Host, then may write links,
 * birthdays and exclusions straight into the local database before opening the activity through
 * MainListRun and reading rows as "name|date" text. The local-database reset runs on both sides of
 * every test because these rows are inserted directly.
 */
package com.britevex.birthday.fragments;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;
import android.provider.ContactsContract.AggregationExceptions;

import com.britevex.contacts2.data.local.LinkToAndroidContact;
import com.britevex.contacts2.storage.local.db.ContactTable;
import com.britevex.contacts2.storage.local.db.DataTable;
import com.britevex.contacts2.storage.local.db.Events;
import com.britevex.contacts2.storage.local.db.Exclusions;
import com.britevex.contacts2.storage.local.db.LinkToAndroidContacts;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;
import com.britevex.run.Host;
import com.britevex.run.MainListRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainListDataTest {

    @Before
    public void setUp() {
        MainListRun.resetLocalDatabase();
        Host.install();
    }

    @After
    public void tearDown() {
        MainListRun.resetLocalDatabase();
    }

    @Test
    public void localContactsMergeIntoAndroidContactsAndExcludedOnesAreLeftOut() {
        // Eve has no Android birthday, so her only event is the local one added below; the
        // expected row "Eve Linked|10 September 1985" comes from "1985-09-10".
        long eve = Host.addContact("Eve Linked", null);
        // Fred has an Android birthday but gets an exclusion row below, which is why three
        // contacts yield only two rows.
        long fred = Host.addContact("Fred Excluded", "1970-03-04");
        Host.addContact("Gina Plain", "1990-07-08");
        SQLiteDatabase db = new LocalContactDatabase().openDB(Host.context());
        long localEve = localContact(db, "Eve Linked", eve);
        Events.addBirthday(db, localEve, "1985-09-10");
        long localFred = localContact(db, "Fred Excluded", fred);
        // The exclusion is a DataTable row on Fred's local contact id carrying the Exclusions mime
        // type; no other column is set.
        ContentValues exclusion = new ContentValues();
        exclusion.put(DataTable.CONTACT_ID, localFred);
        exclusion.put(DataTable.MIME_TYPE, Exclusions.MIME_TYPE);
        db.insert(DataTable.TABLE, null, exclusion);

        DynamicBirthdayActivity activity = MainListRun.open();
        List<String> rows = MainListRun.rows(activity, EventListAdapter.class);
        // Passing rows.toString() as the message prints every row when a count or contains check
        // fails.
        assertEquals(rows.toString(), 2, rows.size());
        assertTrue(rows.toString(), rows.toString().contains("Eve Linked|10 September 1985"));
        assertTrue(rows.toString(), rows.toString().contains("Gina Plain|8 July 1990"));
    }

    @Test
    public void twoContactsOfTheSameNameKeptApartBothShow() {
        long first = Host.addContact("Ann Same", "1980-01-02");
        long second = Host.addContact("Ann Same", "1990-03-04");
        ContentValues apart = new ContentValues();
        // TYPE_KEEP_SEPARATE on the two raw contacts stops the provider from joining the two "Ann
        // Same" contacts, so both birthdays must appear.
        apart.put(AggregationExceptions.TYPE, AggregationExceptions.TYPE_KEEP_SEPARATE);
        apart.put(AggregationExceptions.RAW_CONTACT_ID1, rawContactId(first));
        apart.put(AggregationExceptions.RAW_CONTACT_ID2, rawContactId(second));
        Host.context().getContentResolver().update(AggregationExceptions.CONTENT_URI, apart, null, null);

        List<String> rows = MainListRun.rows(MainListRun.open(), EventListAdapter.class);
        assertTrue(rows.toString(), rows.toString().contains("Ann Same|2 January 1980"));
        assertTrue(rows.toString(), rows.toString().contains("Ann Same|4 March 1990"));
    }

    /**
     * Takes the first raw contact the provider returns for the contact id; the contact must have
     * one, since reading from an empty cursor throws.
     */
    static long rawContactId(long contactId) {
        Cursor c = Host.context().getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                new String[] { ContactsContract.RawContacts._ID }, ContactsContract.RawContacts.CONTACT_ID + "=?",
                new String[] { Long.toString(contactId) }, null);
        try {
            c.moveToFirst();
            return c.getLong(0);
        } finally {
            c.close();
        }
    }

    /**
     * Given and family names are the first two space-separated words, e.g. "Eve Linked" gives Eve
     * and Linked; a one-word name throws ArrayIndexOutOfBoundsException. The link stores the
     * Android contact's lookup key, marked MERGED with the name taken from the Android contact,
     * and the returned local id is what Events and exclusions refer to.
     */
    static long localContact(SQLiteDatabase db, String name, long androidContactId) {
        ContentValues cv = new ContentValues();
        cv.put(ContactTable.DISPLAY_NAME, name);
        cv.put(ContactTable.GIVEN_NAME, name.split(" ")[0]);
        cv.put(ContactTable.FAMILY_NAME, name.split(" ")[1]);
        long id = db.insert(ContactTable.TABLE, null, cv);
        LinkToAndroidContacts.add(db, new LinkToAndroidContact(-1, id, lookupKey(androidContactId), name,
                LinkToAndroidContact.MergeState.MERGED, LinkToAndroidContact.DisplayNameSource.ANDROID_CONTACT));
        return id;
    }

    /**
     * Reads the lookup key of the Android contact with this _id; like rawContactId it expects the
     * row to exist.
     */
    static String lookupKey(long contactId) {
        Cursor c = Host.context().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[] { ContactsContract.Contacts.LOOKUP_KEY }, "_id=?", new String[] { Long.toString(contactId) }, null);
        try {
            c.moveToFirst();
            return c.getString(0);
        } finally {
            c.close();
        }
    }
}
