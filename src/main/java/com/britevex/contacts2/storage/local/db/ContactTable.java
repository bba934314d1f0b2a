/*
 * Stores one row per contact holding its id and name parts, with static helpers that insert,
 * update, read, count and delete those rows. Inserts and updates copy the display, family, given
 * and middle names from a Contact, LocalContact_Obsolete or LocalContactData into ContentValues,
 * and the generated row id is written back to the source object. Deleting a contact also deletes
 * its detail rows from DataTable by contact id, so the two tables stay linked through that id.
 * Reads turn cursor rows into LocalContactData, and get() wraps one into a Contact with a
 * StructuredName. Methods without a table parameter work on the contacts table.
 */
package com.britevex.contacts2.storage.local.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.britevex.base.LogEx;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.LocalContact_Obsolete;
import com.britevex.contacts2.data.DatabaseStandards;
import com.britevex.contacts2.data.StructuredName;
import com.britevex.contacts2.data.local.LocalContactData;

import java.util.ArrayList;
import java.util.List;

public class ContactTable {
    public static final String TABLE= "contacts";
    public static final String ID= "_id";
    public static final String DISPLAY_NAME= "displayname";
    public static final String GIVEN_NAME= "givenname";
    public static final String FAMILY_NAME= "familyname";
    public static final String MIDDLE_NAME= "middlename";
    public static final String NICK_NAME= "nickname";
    /**
     * Declared as the last column of the schema; the add and update methods here never write it,
     * so rows inserted by them leave it null.
     */
    public static final String IMPORTED_ID= "imported_id";

    public ContactTable() {
    }

    public void createTable(SQLiteDatabase db) {
        createTable(db, TABLE);
    }

    /**
     * Builds the CREATE TABLE statement by joining DB_Utils fragments, where each fragment but the
     * last ends with ", " and the last closes the list with ");". For the default table the result
     * reads "CREATE TABLE IF NOT EXISTS contacts ( _id integer primary key autoincrement,
     * displayname TEXT, ... imported_id INTEGER);". IF NOT EXISTS lets a repeated call leave an
     * existing table untouched.
     */
    public void createTable(SQLiteDatabase db, String tableName) {
        if (db==null) return;

        String sqlStatement ="CREATE TABLE IF NOT EXISTS "+ tableName ;
        sqlStatement = sqlStatement + " (" +
                ID + " integer primary key autoincrement, ";
        // The id is assigned by SQLite automatically on insert
        sqlStatement = sqlStatement + DB_Utils.addText(DISPLAY_NAME, false);
        sqlStatement = sqlStatement + DB_Utils.addText(FAMILY_NAME, false);
        sqlStatement = sqlStatement + DB_Utils.addText(GIVEN_NAME, false);
        sqlStatement = sqlStatement + DB_Utils.addText(MIDDLE_NAME, false);
        sqlStatement = sqlStatement + DB_Utils.addText(NICK_NAME, false);
        // Must stay the last column because lastOne=true appends the closing parenthesis; adding a
        // column after it means moving that flag.
        sqlStatement = sqlStatement + DB_Utils.addInt(IMPORTED_ID,true);
        // Failures are logged rather than thrown, so the caller gets no sign that the table was
        // not created.
        try {
            db.execSQL(sqlStatement);
        } catch (SQLiteException e) {
            LogEx.e(LocalContactDatabase.class.getName(), e);
        }
    }

    public static long add(SQLiteDatabase db, Contact contact) {
        return add(db,contact,ContactTable.TABLE);
    }

    /**
     * Returns the new row id, or -1 when db or contact is null or the insert fails. The id is
     * stored into the contact through setLocalContactId only on success; nickname and imported id
     * are not written.
     */
    public static long add(SQLiteDatabase db, Contact contact, String tableName) {
        if ((db==null) || (contact==null)) return -1;
        long localContactId = -1;
        ContentValues cv = new ContentValues();
        cv.put(ContactTable.DISPLAY_NAME, contact.getDisplayName());
        cv.put(ContactTable.FAMILY_NAME, contact.getFamilyName());
        cv.put(ContactTable.GIVEN_NAME, contact.getGivenName());
        cv.put(ContactTable.MIDDLE_NAME, contact.getMiddleName());
        try {
            // insertOrThrow raises SQLException instead of returning -1, so the catch block is the
            // failure path and localContactId keeps its initial -1 there.
            localContactId = db.insertOrThrow(tableName, null, cv);
            contact.setLocalContactId(localContactId);
        } catch (SQLException e) {
            LogEx.e(ContactTable.class,e);
        }
        return localContactId;
    }

    /**
     * Same flow as the Contact variant, but it always inserts into the contacts table and writes
     * the id back to the wrapped LocalContactData with setId.
     */
    public static long add(SQLiteDatabase db, LocalContact_Obsolete lc) {
        if ((db==null) || (lc==null) || (lc.getContact()==null)) return -1;
        long localContactId = -1;
        ContentValues cv = new ContentValues();
        LocalContactData contact = lc.getContact();
        cv.put(ContactTable.DISPLAY_NAME, contact.getDisplayName());
        cv.put(ContactTable.FAMILY_NAME, contact.getFamilyName());
        cv.put(ContactTable.GIVEN_NAME, contact.getGivenName());
        cv.put(ContactTable.MIDDLE_NAME, contact.getMiddleName());
        try {
            localContactId = db.insertOrThrow(ContactTable.TABLE, null, cv);
            contact.setId(localContactId);
        } catch (SQLException e) {
            LogEx.e(ContactTable.class,e);
        }
        return localContactId;
    }


    /**
     * Rejects contacts whose local id DatabaseStandards considers invalid before delegating; the
     * overload that takes a table name skips this check.
     */
    public static boolean update(SQLiteDatabase db, Contact contact) {
        if (DatabaseStandards.isInvalid(contact.getLocalContactId())) return false;
        return update(db,contact,ContactTable.TABLE);
    }

    /**
     * Copies the id and four name parts into a LocalContactData so both contact types share one
     * update path.
     */
    public static boolean update(SQLiteDatabase db, Contact contact, String tableName) {
        if ((db==null) || (contact==null)) return false;
        LocalContactData lcd = new LocalContactData();
        lcd.setId(contact.getLocalContactId());
        lcd.setDisplayName(contact.getDisplayName());
        lcd.setFamilyName(contact.getFamilyName());
        lcd.setGivenName(contact.getGivenName());
        lcd.setMiddleName(contact.getMiddleName());
        return updateLocalContactData(db,lcd,tableName);
    }

    /**
     * Overwrites the four name columns of the row whose _id equals contact.getId(). Returns true
     * when at least one row changed, so an id with no row yields false; a logged SQLException also
     * yields false.
     */
    public static boolean updateLocalContactData(SQLiteDatabase db, LocalContactData contact, String tableName) {
        if ((db==null) || (contact==null)) return false;
        boolean result = false;
        ContentValues cv = new ContentValues();
        cv.put(ContactTable.DISPLAY_NAME, contact.getDisplayName());
        cv.put(ContactTable.FAMILY_NAME, contact.getFamilyName());
        cv.put(ContactTable.GIVEN_NAME, contact.getGivenName());
        cv.put(ContactTable.MIDDLE_NAME, contact.getMiddleName());
        String whereClause = ContactTable.ID+ "="+ contact.getId();
        try {
            int numberOfRowsAffected = db.update(tableName, cv, whereClause, null);
            if (numberOfRowsAffected > 0) result = true;
        } catch (SQLException e) {
            LogEx.e(ContactTable.class,e);
        }
        return result;
    }


    /**
     * Only the contacts table name is passed, so rows in DataTable are not cleared by this call.
     */
    public static void clear(SQLiteDatabase db) {
        DatabaseStandards.dropTable(db, TABLE);
    }


    public static boolean remove(SQLiteDatabase db, long localContactId) {
        return remove(db,localContactId,TABLE);
    }

    /**
     * Deletes the contact's detail rows first, then the contact row; detail rows are removed from
     * DataTable's default table whatever tableName is given. The result is true only when a
     * contact row was deleted, so detail rows can be gone even when it is false.
     */
    public static boolean remove(SQLiteDatabase db, long localContactId, String tableName) {
        boolean result = false;
        DataTable.removeRows(db, localContactId);
        if (db==null) return false;
        String whereClause = ID+ "="+ localContactId;
        int numberOfDeletedRecords = db.delete(tableName, whereClause, null);
        if (numberOfDeletedRecords>0) {
            result = true;
        }
        return result;
    }

    public static boolean remove(SQLiteDatabase db, LocalContactData contact) {
        if (contact==null) return false;
        // -1 marks a contact that was never stored, so nothing is deleted.
        if (contact.getId()==-1L) return false;
        return remove(db,contact.getId());
    }

    /**
     * Returns the first row with the given _id as LocalContactData, or null when none matches; the
     * cursor is closed on both paths.
     */
    public static LocalContactData getLocalContactData(SQLiteDatabase db, long localContactId) {
        LocalContactData result = null;

        String whereClause = ID + "="+ localContactId;
        Cursor c = db.query(TABLE, null, whereClause, null, null, null, null);
        if (c == null)
            return null;
        if (c.moveToNext()) {
            result = new LocalContactData(c);
            c.close();
        } else {
            c.close();
        }
        return result;
    }

    /**
     * Converts the stored row into a Contact whose StructuredName carries the display, family,
     * given and middle names and null for the six remaining parts; returns null when no row
     * exists.
     */
    public static Contact get(SQLiteDatabase db, long localContactId) {
        Contact result = null;
        LocalContactData cd = getLocalContactData(db, localContactId);
        if (cd!=null) {
            StructuredName name = new StructuredName(
                    cd.getDisplayName(),
                    cd.getFamilyName(),
                    cd.getGivenName(),
                    cd.getMiddleName(),
                    null,
                    null,
                    null,
                    null,
                    null, null);

            result = new Contact(localContactId,name);
        }
        return result;
    }

    public static int getCount(SQLiteDatabase db) {
        return getCount(db,ContactTable.TABLE);
    }

    /**
     * Counts rows by querying the whole table and reading the cursor count; the finally block
     * closes the cursor even if getCount throws. Returns 0 when db or the cursor is null.
     */
    public static int getCount(SQLiteDatabase db, String tableName) {
        if (db==null) return 0;
        Cursor c = db.query(tableName, null, null, null, null, null, null);
        if (c == null)
            return 0;
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /**
     * Returns an open cursor over every column of every contact row; the caller owns it and must
     * close it, as getAll does.
     */
    public static Cursor getAllCursor(SQLiteDatabase db) {
        if (db==null) return null;

        Cursor c = db.query(TABLE, null, null, null, null, null, null);
        return c;
    }

    /**
     * Never returns null: a null db or cursor gives an empty list.
     */
    public static ArrayList<LocalContactData> getAll(SQLiteDatabase db) {
        ArrayList<LocalContactData> result = new ArrayList<LocalContactData>();
        Cursor c=getAllCursor(db);
        if (c==null) return result;
        while (c.moveToNext()) {
            LocalContactData contact = new LocalContactData(c);
            result.add(contact);
        }
        c.close();
        return result;
    }

    /**
     * Returns all contact ids in ascending order, since the query sorts by _id and selects only
     * that column, which is why index 0 is read.
     */
    public static List<Long> getAllIds(SQLiteDatabase db) {
        List<Long> result = new ArrayList<Long>();
        String[] columns = new String[] {ContactTable.ID};
        Cursor c = db.query(ContactTable.TABLE, columns, null, null, null, null, ContactTable.ID);
        if (c == null)
            return result;
        try {
            // Pre-sized to the row count so the list does not grow while it is filled.
            result = new ArrayList<Long>(c.getCount());
            while (c.moveToNext()) {
                long id = c.getLong(0);
                result.add(id);
            }
            return result;
        } finally {
            c.close();
        }
    }

    /**
     * Removes the contact's data through removeData(context) first, then deletes the contact row
     * and its DataTable rows through remove(db, id).
     */
    public static void remove(Context context, SQLiteDatabase db, LocalContactData contact) {
        if ((db==null) || (contact==null)) return;
        contact.removeData(context);
        remove(db,contact.getId());
    }

}
