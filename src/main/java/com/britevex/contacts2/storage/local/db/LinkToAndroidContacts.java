/*
 * Keeps rows that link local contacts to Android contacts in the shared data table, under their
 * own mime type. The lookup key, display name, merge state and two source fields sit in the first
 * five generic data columns. Rows are built by a ContactDataFactory for the local source.
 * manualLinks rebuilds the whole set as one new link per contact id, and removeNotMergedState
 * drops a contact's links that are still in the not-merged state.
 */
package com.britevex.contacts2.storage.local.db;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.base.LogEx;
import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.data.local.LinkToAndroidContact;
import com.britevex.contacts2.storage.ContactDataFactory;

import java.util.List;

public class LinkToAndroidContacts {
    public static final String MIME_TYPE = "com.britevex.friend.LinkToAndroidContact"; // this is my own format! /standard: vnd.android.cursor.item/vnd.com.britevex.sometype
    public static final String CONTACT_LOOKUP_KEY = DataTable.DATA_1_TO_15[0];
    public static final String CONTACT_DISPLAY_NAME = DataTable.DATA_1_TO_15[1];
    public static final String MERGE_STATE = DataTable.DATA_1_TO_15[2];
    public static final String DISPLAY_NAME_SOURCE = DataTable.DATA_1_TO_15[3];
    public static final String PHOTO_SOURCE = DataTable.DATA_1_TO_15[4];

    /**
     * Returns the new row id and stores it in the link on success, or returns -1 after logging the
     * error.
     */
    public static long add(SQLiteDatabase db, LinkToAndroidContact link) {
        if (db == null) return -1;

        ContactDataFactory contactDataFactory = new ContactDataFactory(ContactDataSource.LOCAL);
        ContentValues cv = contactDataFactory.toContentValues(link);

        long id = -1;
        try {
            id = db.insertOrThrow("datatable", null, cv);
            link.setRowId(id);
        } catch (SQLException e) {
            LogEx.e(Friends.class, e);
        }
        return id;
    }

    public static void remove(SQLiteDatabase db) {
        if (db == null) return;

        String where = DB_Utils.isEqual("mimetype");
        try {
            db.delete("datatable", where, new String[]{LinkToAndroidContacts.MIME_TYPE});
        } catch (SQLException e) {
            LogEx.e(Friends.class, e);
        }
    }

    /**
     * Deletes every existing link first, then inserts one link per contact id. A single link
     * object is reused, and its contact id is set before each insert.
     */
    public static void manualLinks(SQLiteDatabase db) {
        if (db == null) return;

        remove(db);
        List<Long> ids = ContactTable.getAllIds(db);
        LinkToAndroidContact link = new LinkToAndroidContact();
        for (long id : ids) {
            link.setContactId(id);
            add(db, link);
        }
    }

    public static boolean removeNotMergedState(SQLiteDatabase db, long contactId) {
        if (db == null) return false;

        boolean success = false;
        StringBuilder where = new StringBuilder(DB_Utils.isEqual("contact_id_foreign_key"));
        where.append(" AND ");
        where.append(DB_Utils.isEqual("mimetype"));
        where.append(" AND ");
        where.append(DB_Utils.isEqual(MERGE_STATE));
        String selection = where.toString();

        // The arguments follow the selection order: contact id, mime type, then the string form of
        // NOT_MERGED as kept in MERGE_STATE. Unlike the other methods here, this delete does not
        // catch SQLException.
        String[] selectionArgs = new String[]{Long.toString(contactId), LinkToAndroidContacts.MIME_TYPE, LinkToAndroidContact.MergeState.NOT_MERGED.toString()};
        int deleted = db.delete("datatable", selection, selectionArgs);
        success = deleted != 0;

        return success;
    }
}
