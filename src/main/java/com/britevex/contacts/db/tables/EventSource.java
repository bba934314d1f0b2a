/*
 * Keeps provenance for each stored event: the contact and event it belongs to, the row id and
 * source it was imported from, and the original data, type and label. Each insert is stamped with
 * the current time, and delete clears all provenance rows of one contact.
 */
package com.britevex.contacts.db.tables;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.britevex.contacts.EventInfo;
import com.britevex.utils.DB;

import java.util.Calendar;

public class EventSource extends SimpleTable{

    public static final String EVENT_SOURCE_TABLE_v1 = "EventSources";
    public static final String CONTACT_ID = "contactId";
    public static final String EVENT_ID = "eventId";
    public static final String ORIGINAL_ROW_ID = "originalRowID";
    public static final String EVENT_SOURCE = "eventSource";
    public static final String MODIFICATION_DATE = "modificationDate";

    public static final String ORIGINAL_DATA = "originalData";
    public static final String ORIGINAL_TYPE = "originalType";
    public static final String ORIGINAL_LABEL = "originalLabel";



    public EventSource(SQLiteDatabase myDB) {

        super(myDB,EVENT_SOURCE_TABLE_v1);
    }

    /**
     * modificationDate is an int column that holds epoch milliseconds from add.
     */
    public void createIfNotExists() throws SQLiteException {
        if (myDB == null) {
            throw new SQLiteException("No database object to create event source table");
        }

        StringBuilder sqlStatement = new StringBuilder(DB.createTable(EVENT_SOURCE_TABLE_v1));
        sqlStatement.append(DB.addID());
        sqlStatement.append(DB.addInt(CONTACT_ID));
        sqlStatement.append(DB.addInt(EVENT_ID));
        sqlStatement.append(DB.addInt(ORIGINAL_ROW_ID));
        sqlStatement.append(DB.addText(EVENT_SOURCE));

        sqlStatement.append(DB.addText(ORIGINAL_DATA));
        sqlStatement.append(DB.addText(ORIGINAL_TYPE));
        sqlStatement.append(DB.addText(ORIGINAL_LABEL));
        sqlStatement.append(DB.addInt(MODIFICATION_DATE, true));

        String statement = sqlStatement.toString();

        myDB.execSQL(statement);


    }

    /**
     * Returns the new row id, or -1 when there is no database. Insert failures throw. Source and
     * type are stored by their names. modificationDate is set to the current time in milliseconds
     * since the epoch, so callers cannot supply their own value.
     */
    public long add(long contactId, long eventId, long originalRowId, Sources.SourceType source,
                    String originalData, EventInfo.Type type, String label) {
        if (myDB==null) return -1;

        ContentValues values = new ContentValues();
        values.put(CONTACT_ID, contactId);
        values.put(EVENT_ID, eventId);
        values.put(ORIGINAL_ROW_ID, originalRowId);
        values.put(EVENT_SOURCE, source.toString());

        values.put(ORIGINAL_DATA, originalData);
        values.put(ORIGINAL_TYPE, type.toString());
        values.put(ORIGINAL_LABEL, label);


        Calendar calendar = Calendar.getInstance();

        values.put(MODIFICATION_DATE, calendar.getTimeInMillis());

        long rowId = myDB.insertOrThrow(getTableName(), null, values);
        return rowId;
    }

    /**
     * Matches on contactId, so it removes the provenance of all of that contact's events, not one
     * row.
     */
    public void delete(long contactId) {
        if (myDB==null) return;

        String condition = CONTACT_ID + " = ?";
        String[] conditionParams = new String[1];
        conditionParams[0] = Long.toString(contactId);

        myDB.delete(getTableName(), condition, conditionParams);
    }


}
