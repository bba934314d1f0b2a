/*
 * Reads contacts back from the local database by joining the contacts table with datatable, where
 * each contact owns several typed data rows. A Contact is built from a row's contact columns and
 * wrapped in a LocalContact. Each joined row is then handed to MimeTypeFactory.addDataTo, which
 * needs MimeTypeFactory.init called before the loop. Because the join is inner, a contact with no
 * data rows is never returned by the joined queries.
 */
package com.britevex.birthday.localcontact.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.birthday.localcontact.data.Contact;
import com.britevex.birthday.localcontact.data.LocalContact;
import com.britevex.birthday.localcontact.db.ContactTable;
import com.britevex.birthday.localcontact.db.DB_Utils;
import com.britevex.birthday.localcontact.db.MimeTypeFactory;
import com.britevex.contacts.DisplayName;

import java.util.ArrayList;

public class ContactQuery {
    /**
     * Each result row is one datatable row carrying its owner's contact columns, linked by
     * contact_id_foreign_key.
     */
    public static final String QUERY = "SELECT * FROM contacts a INNER JOIN datatable b ON a._id=b.contact_id_foreign_key";
    public static final String QUERY_CONTACTS = "SELECT * FROM contacts";

    public static long getContactIdFor(SQLiteDatabase database, String facebookUid) {
        long contact_id = -1; //-1 is defined as error value
        if (database == null) return contact_id;
        if (facebookUid == null) return contact_id;

        String query = QUERY;
        // For Facebook friend rows the uid is matched against data1, so this finds the contact
        // owning that uid.
        query += " WHERE mimetype=?";
        query += " AND data1=?";

        Cursor cursor = database.rawQuery(query, new String[]{"com.britevex.friend.Facebook", String.valueOf(facebookUid)});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                Contact contact = new Contact(cursor);
                cursor.close();
                // The contact id is read from the first match; -1 is returned when nothing matches
                // or an argument is null.
                contact_id = contact.getId();
            } else {
                cursor.close();
                contact_id = -1;
            }
        }
        return contact_id;
    }

    public static LocalContact get(SQLiteDatabase database, long id) {
        LocalContact localContact = null;
        if (database == null) return localContact;

        String query = QUERY;
        query += " WHERE contact_id_foreign_key=?";
        query += " ORDER BY b.contact_id_foreign_key";

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(id)});
        if (cursor != null) {
            // init must run before addDataTo is used on the rows.
            MimeTypeFactory.init();
            while (cursor.moveToNext()) {
                // The contact columns repeat on every row, so only the first row builds the
                // LocalContact, while every row, the first included, adds its data; an id with no
                // data rows gives null.
                if (localContact == null) {
                    Contact contact = new Contact(cursor);
                    localContact = new LocalContact(contact);
                }
                MimeTypeFactory.addDataTo(cursor, localContact);
            }
            cursor.close();
        }
        return localContact;
    }

    /**
     * The open cursor goes to the caller, who must close it.
     */
    public static Cursor debug_getAll(SQLiteDatabase database) {
        Cursor cursor = null;
        if (database == null) return cursor;

        String query = QUERY;
        query += " ORDER BY b.contact_id_foreign_key";

        cursor = database.rawQuery(query, null);
        return cursor;
    }

    public static ArrayList<LocalContact> getAll(SQLiteDatabase database, DisplayName nameFormat) {
        ArrayList<LocalContact> contacts = new ArrayList<LocalContact>();
        if (database == null) return contacts;

        String query = QUERY;
        query += " ORDER BY b.contact_id_foreign_key";

        Cursor cursor = database.rawQuery(query, null);
        if (cursor != null) {
            // Presized from ContactTable.getCount; the list can still end up shorter, since
            // contacts with no data rows are not joined.
            int capacity = ContactTable.getCount(database);
            contacts.ensureCapacity(capacity);

            MimeTypeFactory.init();

            int colId = cursor.getColumnIndexOrThrow("contact_id_foreign_key");

            // Starting at -1 makes the first row always open a new contact.
            long currentContactId = -1;
            LocalContact localContact = null;

            while (cursor.moveToNext()) {
                long contactId = cursor.getLong(colId);
                // Relies on the ORDER BY keeping each contact's rows together, so a change of id
                // starts the next contact; e.g. ids 3, 3, 5 give two LocalContacts, the first
                // holding two data rows.
                if (currentContactId != contactId) {
                    Contact contact = new Contact(cursor);
                    // Display names are formatted with nameFormat here; get does not do this.
                    contact.updateDisplayName(nameFormat);
                    localContact = new LocalContact(contact);
                    contacts.add(localContact);
                    currentContactId = contactId;
                }
                MimeTypeFactory.addDataTo(cursor, localContact);
            }
            cursor.close();
        }

        return contacts;
    }


    public static Cursor getAllFor(SQLiteDatabase database, String mimeType) {
        Cursor cursor = null;
        if (database == null) return cursor;

        String query = QUERY;
        // A null mimeType leaves the query unfiltered, returning every joined row; the caller
        // closes the cursor.
        if (mimeType != null) query += " WHERE b.mimetype=?";

        // only bind an argument when the query has a placeholder for it
        cursor = database.rawQuery(query, mimeType != null ? new String[]{mimeType} : null);
        return cursor;
    }

    public static LocalContact getMatchingContact(SQLiteDatabase database, String givenName, String familyName) {
        LocalContact matchingContact = null;
        if (database == null) return matchingContact;
        if (givenName == null) return matchingContact;
        if (familyName == null) return matchingContact;

        String query = QUERY_CONTACTS;
        query += " WHERE " + DB_Utils.isEqual("familyname");
        query += " AND " + DB_Utils.isEqual("givenname");

        // Arguments follow the order of the two placeholders: family name first, then given name.
        Cursor cursor = database.rawQuery(query, new String[]{familyName, givenName});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                Contact c = new Contact(cursor);
                cursor.close();
                // Only the first name match is used; get reloads it with all its data and yields
                // null if that contact has no data rows.
                matchingContact = get(database, c.getId());
            } else {
                cursor.close();
            }
        }
        return matchingContact;
    }
}
