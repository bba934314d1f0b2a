/*
 * Defines one generic table that holds the detail rows of all contacts: the owning contact id, a
 * mimetype string naming the kind of detail, and fifteen text columns whose meaning each detail
 * class assigns. Helpers create and drop the table, insert ContentValues, and delete rows by row
 * id, by contact id or by mime type. Events and Exclusions build their rows for this table, and
 * ContactTable.remove calls removeRows to clear a contact's details.
 */
package com.britevex.contacts2.storage.local.db;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.britevex.base.LogEx;

public class DataTable {
    public static final String TABLE= "datatable";
    public static final String ID= "data_id";
    public static final String CONTACT_ID= "contact_id_foreign_key";
    public static final String MIME_TYPE= "mimetype";
    /**
     * Must match the length of DATA_1_TO_15, because createTable indexes that array from 0 to
     * DATA_COLUMNS - 1.
     */
    public static final int DATA_COLUMNS= 15;
    public static final String[] DATA_1_TO_15= {"data1", "data2", "data3", "data4", "data5", "data6", "data7", "data8", "data9", "data10", "data11", "data12", "data13", "data14", "data15"};
    public static final String IMPORTED= "imported";

    public static final String BLOB1 = "blob1";
    public static final String BLOB2 = "blob2";

    /**
     * Returned by add when db or cv is null or the insert fails.
     */
    public static final long UNDEFINED_ID = -1L;

    public DataTable() {
    }

    public void createTable(SQLiteDatabase db) {
        createTable(db, TABLE);
    }

    /**
     * Produces 21 columns: the autoincrement row id, the contact id, the mime type, data1 through
     * data15, imported and the two blobs, with blob2 passing lastOne=true to close the statement.
     */
    public void createTable(SQLiteDatabase db, String tableName) {
        if (db==null) return;

        StringBuilder sqlStatement= new StringBuilder("CREATE TABLE IF NOT EXISTS ") ;
        sqlStatement.append(tableName);
        sqlStatement.append(" (").append(ID).append(" integer primary key autoincrement, ");
        sqlStatement.append(DB_Utils.addInt(CONTACT_ID, false));
        sqlStatement.append(DB_Utils.addText(MIME_TYPE, false));
        for (int i=0;i<DATA_COLUMNS;i++) {
            sqlStatement.append(DB_Utils.addText(DATA_1_TO_15[i], false));
        }
        sqlStatement.append(DB_Utils.addText(IMPORTED, false));
        sqlStatement.append(DB_Utils.addBlob(BLOB1, false));
        sqlStatement.append(DB_Utils.addBlob(BLOB2, true));
        try {
            String statement= sqlStatement.toString();
            db.execSQL(statement);
        } catch (SQLiteException e) {
            LogEx.e(LocalContactDatabase.class.getName(), e);
        }
    }

    public static void clear(SQLiteDatabase db) {
        clear(db,TABLE);
    }

    public static void clear(SQLiteDatabase db, String tableName) {
        if (db!=null) {
            // Drops the named table, removing every detail row of every contact.
            String statement= "DROP TABLE IF EXISTS " + tableName;
            db.execSQL(statement);
        }
    }

    public static int removeRows(SQLiteDatabase db, long localContactId) {
        return removeRows(db, localContactId,TABLE);
    }

    /**
     * Deletes every row linked to the contact id, whatever its mime type, and returns how many
     * were removed; 0 when db is null or nothing matched.
     */
    public static int removeRows(SQLiteDatabase db, long localContactId, String tableName) {
        if (db==null) return 0;
        String whereClause = CONTACT_ID + "="+ localContactId;
        int numberOfDeletedRecords = db.delete(tableName, whereClause, null);
        return numberOfDeletedRecords;
    }

    public static boolean remove(SQLiteDatabase db, long rowId) {
        return remove(db, rowId,TABLE);
    }

    /**
     * Deletes one row by its data_id and returns true only when a row was removed; false for a
     * null db.
     */
    public static boolean remove(SQLiteDatabase db, long rowId, String tableName) {
        boolean result= false;
        if (db!=null) {
            String whereClause= ID + "=" + rowId;
            int numberOfDeletedRecords= db.delete(tableName, whereClause, null);
            if (numberOfDeletedRecords>0) {
                result= true;
            }
        }
        return result;
    }

    public static long add(SQLiteDatabase db, ContentValues cv) {
        return add(db,cv,TABLE);
    }

    public static long add(SQLiteDatabase db, ContentValues cv, String tableName) {
        long result = UNDEFINED_ID;
        if ((db!=null) && (cv!=null)) {
            try {
                result = db.insertOrThrow(tableName, null, cv);
            } catch (SQLException e) {
                LogEx.e(DataTable.class,e);
            }
        }
        return result;
    }

    public static boolean removeAll(SQLiteDatabase db, String mimeType) {
        return removeAll(db,mimeType,TABLE);
    }

    /**
     * Deletes the rows of one mime type across all contacts; the type is bound as an argument to
     * the mimetype=? clause.
     */
    public static boolean removeAll(SQLiteDatabase db, String mimeType, String tableName) {
        boolean result = false;

        if (db!=null) {
            String whereClause1= DB_Utils.isEqual(MIME_TYPE);

            int numberOfDeletedRecords= db.delete(tableName, whereClause1, new String[] {mimeType});
            if (numberOfDeletedRecords>0) {
                result= true;
            }

        }
        return result;
    }

}
