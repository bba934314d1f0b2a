package com.britevex.contacts2.storage.local.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.DatabaseStandards;

/**
 * This class is a placeholder for all database operations related to contacts that have been marked as "to exclude" in
 * this database.
 *
 */
public class Exclusions {
    /**
     * An exclusion is a DataTable row holding only the contact id and this MIME type.
     */
    public static final String MIME_TYPE= "com.britevex.Exclusions";

    /**
     * Marks a contact as "to be excluded" in this database.
     * @param db the database on which the information should be stored.
     * @param contact the Contact which should be marked as "to be excluded"
     * @return true, if the contact was marked as "to be excluded". false otherwise.
     */
    public static boolean markExcluded(SQLiteDatabase db, Contact contact) {
        boolean result=false;

        long localContactId= contact.getLocalContactId();
        // A contact that was never stored cannot be marked, so false is returned.
        if (!DatabaseStandards.isInvalid(localContactId)) {
            ContentValues val= new ContentValues();
            val.put(DataTable.CONTACT_ID, localContactId);
            val.put(DataTable.MIME_TYPE, MIME_TYPE);
            // insert returns -1 on failure instead of throwing. The contact's flag is set only
            // after a row was written.
            long rowId= db.insert(DataTable.TABLE, null, val);
            // No check for an existing mark is made, so repeated calls add further rows.
            if (!DatabaseStandards.isInvalid(rowId)) {
                contact.setExcluded();
                result= true;
            }
        }

        return result;
    }

    /**
     * Removes the information that a contact is "to be excluded" in this database.
     * @param db the database on which the information should be stored.
     * @param contact the Contact which should be removed from the list of contacts to be excluded.
     * @return true, if the contact was marked as "included" again. false otherwise.
     */
    public static boolean markIncluded(SQLiteDatabase db, Contact contact) {
        // The in-memory flag is cleared before the delete and whatever its outcome.
        contact.setIncluded();
        long localContactId= contact.getLocalContactId();
        String whereClause= DataTable.MIME_TYPE+"=? AND "+DataTable.CONTACT_ID+"=? ";
        String whereArgs[]= new String[] {MIME_TYPE, Long.toString(localContactId)};
        int rowsDeleted= db.delete(DataTable.TABLE, whereClause, whereArgs);
        // Every matching row is deleted, but true only when exactly one was. For example, two
        // stored marks are both removed and false is returned.
        return rowsDeleted==1;
    }

}
