/*
 * Defines an edit-history table schema and creates the table on the database given at
 * construction. createIfNotExists builds the statement from DB helper fragments: an id column,
 * text columns for event row id, row types, info and name, and an integer change time. It throws
 * SQLiteException when no database object was given.
 */
package com.britevex.contacts.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.britevex.utils.DB;

public class EventEditHistoryTable {
    static final String EDIT_HISTORY_TABLE_v1 = "EditHistory_v1";

    static final String ID = "_id";
    static final String INFO = "info";
    static final String EVENT_ROW_ID = "eventRowId";
    static final String EVENT_ROW_TYPES = "eventRowTypes";
    static final String NAME = "name";
    static final String CHANGED_AT = "changedAt";

    protected SQLiteDatabase myDB = null;

    public EventEditHistoryTable(SQLiteDatabase myDB) {
        super();
        this.myDB = myDB;
    }


    public void createIfNotExists(int version) throws SQLiteException {
        if (myDB == null)
            throw new SQLiteException("No database object to create edit hsitory table");

        StringBuilder sqlStatement = new StringBuilder();
        sqlStatement.append(DB.createTable(EDIT_HISTORY_TABLE_v1));
        sqlStatement.append(DB.addID());
        sqlStatement.append(DB.addText(EVENT_ROW_ID));
        sqlStatement.append(DB.addText(EVENT_ROW_TYPES));
        sqlStatement.append(DB.addText(INFO));
        sqlStatement.append(DB.addText(NAME));
        sqlStatement.append(DB.addInt(CHANGED_AT, true));
        // Any error raised by execSQL passes straight to the caller, since nothing here catches
        // it.
        myDB.execSQL(sqlStatement.toString());
    }

    public void migrateTo(int currentversion) {
    }

    public void add(String name, String info, String[] eventIds, String contactId) {
        if (myDB == null) {
        }
    }
}
