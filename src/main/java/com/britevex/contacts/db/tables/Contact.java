/*
 * Defines the Contacts table, where each row holds one person's name parts and photo reference.
 * createIfNotExists builds the schema, add inserts a row, and delete removes one by its _id.
 * getAllColumnsQuery gives the select list that ContactEvents uses when it joins contacts to their
 * events.
 */
package com.britevex.contacts.db.tables;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.britevex.utils.DB;

public class Contact extends SimpleTable {


    public static final String CONTACT_TABLE_v1 = "Contacts";

    public static final String GIVEN_NAME = "givenName";
    public static final String FAMILY_NAME = "familyName";
    public static final String MIDDLE_NAME = "middleName";
    public static final String DISPLAY_NAME = "displayName";
    public static final String PREFIX = "prefix";
    public static final String SUFFIX = "suffix";
    public static final String PHOTO_ID = "photoId";
    public static final String NOTIFICATION = "notification";
    public static final String PHOTO_SOURCE = "photoSource";


    public Contact(SQLiteDatabase myDB) {
        super(myDB,CONTACT_TABLE_v1);

    }

    public void createIfNotExists() throws SQLiteException {
        if (myDB == null) {
            throw new SQLiteException("No database object to create contact table");
        }
        // The CREATE statement is built column by column through the DB helpers. Only the last
        // column gets the extra true argument, so any new column must go before PHOTO_SOURCE or
        // take over that argument.
        StringBuilder sqlStatement = new StringBuilder(DB.createTable(CONTACT_TABLE_v1));
        sqlStatement.append(DB.addID());
        sqlStatement.append(DB.addText(GIVEN_NAME));
        sqlStatement.append(DB.addText(FAMILY_NAME));

        sqlStatement.append(DB.addText(MIDDLE_NAME));
        sqlStatement.append(DB.addText(DISPLAY_NAME));
        sqlStatement.append(DB.addText(PREFIX));
        sqlStatement.append(DB.addText(SUFFIX));
        sqlStatement.append(DB.addInt(PHOTO_ID));
        sqlStatement.append(DB.addText(PHOTO_SOURCE, true));

        String statement = sqlStatement.toString();

        myDB.execSQL(statement);
    }

    /**
     * Builds a comma-separated select list with every column qualified by the given alias. For id
     * "c" it gives "c._id, c.givenName, c.familyName, c.middleName, c.displayName, c.prefix,
     * c.suffix, c.photoId, c.photoSource". The order and set of names here must match the columns
     * created above.
     */
    public String getAllColumnsQuery(String id) {
        String firstIdTag = id + ".";
        String idTag = ", " + id + ".";

        StringBuilder b = new StringBuilder(firstIdTag);
        b.append("_id"); b.append(idTag);
        b.append(GIVEN_NAME); b.append(idTag);
        b.append(FAMILY_NAME); b.append(idTag);
        b.append(MIDDLE_NAME); b.append(idTag);
        b.append(DISPLAY_NAME); b.append(idTag);
        b.append(PREFIX);  b.append(idTag);
        b.append(SUFFIX);  b.append(idTag);
        b.append(PHOTO_ID);  b.append(idTag);
        b.append(PHOTO_SOURCE);
        return b.toString();
    }


    /**
     * Returns the new row id, or -1 when there is no database. insertOrThrow raises an exception
     * instead of returning -1 when the insert fails. The photo source is stored as the enum name,
     * for example "FACEBOOK", which ContactEvents turns back into the enum with valueOf. Prefix
     * and suffix are not written here.
     */
    public long add(String givenName, String familyName, String middleName, String displayName, Sources.SourceType photoSource, long photoId) {
        if (myDB==null) return -1;

        ContentValues values = new ContentValues();
        values.put(GIVEN_NAME, givenName);
        values.put(FAMILY_NAME, familyName);
        values.put(MIDDLE_NAME, middleName);
        values.put(DISPLAY_NAME, displayName);
        values.put(PHOTO_SOURCE, photoSource.toString());
        values.put(PHOTO_ID, photoId);

        long rowId = myDB.insertOrThrow(getTableName(), null, values);

        return rowId;
    }

    /**
     * Matches only on this table's _id, passed as a bound argument. Rows in Event, ContactSource
     * and EventSource that point to the contact are left in place.
     */
    public void delete(long contactId) {
        if (myDB==null) return;

        String condition = "_id = ?";
        String[] conditionParams = new String[1];
        conditionParams[0] = Long.toString(contactId);

        myDB.delete(getTableName(), condition, conditionParams);
    }


}
