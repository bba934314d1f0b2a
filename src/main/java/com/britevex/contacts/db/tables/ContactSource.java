/*
 * Records which source each contact came from, with that source's id and lookup key for the
 * contact. Each row links a local contact id to one external record, so a contact can have several
 * rows. Rows are added one at a time and removed together for a contact.
 */
package com.britevex.contacts.db.tables;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.britevex.utils.DB;

public class ContactSource extends SimpleTable {

    public static final String CONTACT_SOURCE_TABLE_v1 = "ContactSource";

    public static final String CONTACT_ID = "contactId";
    public static final String CONTACT_SOURCE = "contactSource";
    public static final String EXTERNAL_CONTACT_ID = "externalContactId";
    public static final String EXTERNAL_LOOKUP_KEY = "externalLookupKey";


    public ContactSource(SQLiteDatabase myDB) {
        super(myDB,CONTACT_SOURCE_TABLE_v1);
    }


    /**
     * Columns: _id, contactId, contactSource (enum name), externalContactId and externalLookupKey.
     */
    public void createIfNotExists() throws SQLiteException {
        if (myDB == null) {
            throw new SQLiteException("No database object to create android contact table");
        }

        StringBuilder sqlStatement = new StringBuilder(DB.createTable(CONTACT_SOURCE_TABLE_v1));
        sqlStatement.append(DB.addID());
        sqlStatement.append(DB.addInt(CONTACT_ID));
        sqlStatement.append(DB.addText(CONTACT_SOURCE));
        sqlStatement.append(DB.addInt(EXTERNAL_CONTACT_ID));
        sqlStatement.append(DB.addText(EXTERNAL_LOOKUP_KEY, true));

        String statement = sqlStatement.toString();

        myDB.execSQL(statement);
    }


    /**
     * Returns the new row id, or -1 when there is no database. Insert failures throw. The source
     * is stored as its enum name, so renaming a SourceType constant would orphan existing rows.
     */
    public long add(long contactId, Sources.SourceType source, String externalContactId, String lookupKey) {
        if (myDB==null) return -1;

        ContentValues values = new ContentValues();
        values.put(CONTACT_ID, contactId);
        values.put(CONTACT_SOURCE, source.toString());
        values.put(EXTERNAL_CONTACT_ID, externalContactId);
        values.put(EXTERNAL_LOOKUP_KEY, lookupKey);

        long rowId = myDB.insertOrThrow(getTableName(), null, values);

        return rowId;
    }

    /**
     * Deletes every source row for the contact, matching on contactId rather than on this table's
     * _id.
     */
    public void deleteContact(long contactId) {
        if (myDB==null) return;

        String condition = CONTACT_ID + " = ?";
        String[] conditionParams = new String[1];
        conditionParams[0] = Long.toString(contactId);

        myDB.delete(getTableName(), condition, conditionParams);
    }

}
