/*
 * Defines the Events table, which holds dated entries tied to a contact by contactId. It covers
 * creating the table, inserting and deleting entries, listing one contact's event ids, and giving
 * the qualified column list that ContactEvents joins on. Dates go through the project's own text
 * format on write, and ContactEvents parses them back.
 */
package com.britevex.contacts.db.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.britevex.contacts.EventInfo;
import com.britevex.jodadateutils.Date;
import com.britevex.utils.DB;

public class Event extends SimpleTable {


    public static final String EVENT_TABLE_v1 = "Events";

    public static final String CONTACT_ID = "contactId";
    public static final String DATE = "date";
    public static final String TYPE = "type";
    public static final String LABEL = "label";
    public static final String CALENDAR = "calendar";



    public Event(SQLiteDatabase myDB) {
        super(myDB,EVENT_TABLE_v1);
    }


    public void createIfNotExists() throws SQLiteException {
        if (myDB == null) {
            throw new SQLiteException("No database object to create event table");
        }

        StringBuilder sqlStatement = new StringBuilder(DB.createTable(EVENT_TABLE_v1));

        sqlStatement.append(DB.addID());
        sqlStatement.append(DB.addInt(CONTACT_ID));
        sqlStatement.append(DB.addText(DATE));
        sqlStatement.append(DB.addText(TYPE));
        sqlStatement.append(DB.addText(LABEL));
        sqlStatement.append(DB.addText(CALENDAR, true ));

        String statement = sqlStatement.toString();

        myDB.execSQL(statement);
    }
    /**
     * For id "e" this gives "e._id, e.contactId, e.date, e.type, e.label, e.calendar". The names
     * must stay in step with the columns in createIfNotExists.
     */
    public String getAllColumnsQuery(String id) {
        String firstIdTag = id + ".";
        String idTag = ", " + id + ".";

        StringBuilder b = new StringBuilder(firstIdTag);
        b.append("_id"); b.append(idTag);
        b.append(CONTACT_ID); b.append(idTag);
        b.append(DATE); b.append(idTag);
        b.append(TYPE);  b.append(idTag);
        b.append(LABEL);  b.append(idTag);
        b.append(CALENDAR);
        return b.toString();
    }



    /**
     * Returns the new row id, or -1 when there is no database. The date is stored as text in the
     * project's own format. The type is stored by its toString, which ContactEvents passes back
     * through EventInfo.stringToType. The calendar int is written as a decimal string.
     */
    public long add(long contactId, Date date, EventInfo.Type type, String label, int calendar) {
        if (myDB==null) return -1;

        ContentValues values = new ContentValues();
        values.put(CONTACT_ID, contactId);
        values.put(DATE, date.toOurOwnFormat());
        values.put(TYPE, type.toString());
        values.put(LABEL, label);
        values.put(CALENDAR, Integer.toString(calendar));

        long rowId = myDB.insertOrThrow(getTableName(), null, values);

        return rowId;
    }

    /**
     * Removes every event of the contact at once.
     */
    public void deleteContact(long contactId) {
        if (myDB==null) return;

        String condition = CONTACT_ID + " = ?";
        String[] conditionParams = new String[1];
        conditionParams[0] = Long.toString(contactId);

        myDB.delete(getTableName(), condition, conditionParams);
    }

    /**
     * Returns the _id values of the contact's events, which is an empty array when there are none.
     * It returns null when there is no database or no cursor comes back. The contact id is a long,
     * so putting it straight into the WHERE text cannot change the query's shape.
     */
    public Long[] getEventsForContact(long contactId) {
        if (myDB==null) return null;

        String[] columns = { "_id" };

        String condition = CONTACT_ID + " = " + Long.toString(contactId);

        Cursor c = myDB.query(getTableName(), columns, condition, null /*selectionArgs*/, null /*groupBy*/, null /*having*/, null /* orderBY */);

        Long[] result = null;
        if (c!= null) {
            result = new Long[c.getCount()];
            int i = 0;
            while (c.moveToNext()) {
                result[i++] = new Long(c.getInt(0));
            }
            c.close();
        }
        return result;
    }





}
