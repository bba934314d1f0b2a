/*
 * Defines the local data table's name and columns and runs its schema and row operations on a
 * caller-supplied SQLiteDatabase. createTable assembles the CREATE statement from the column
 * constants through DB_Utils. add inserts a Data row's ContentValues and writes the generated id
 * back into it, while the remove methods delete by row id, by contact id or by mimetype. Every
 * method returns early without touching anything when the database is null.
 */
package com.britevex.birthday.localcontact.db;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.britevex.birthday.localcontact.data.Data;
import com.britevex.utils.LogEx;

public class DataTable {
    final static public String TABLE = "datatable";
    final static public String ID = "data_id";
    final static public String MIME_TYPE = "mimetype";
    final static public String CONTACT_ID = "contact_id_foreign_key";
    final static public String IMPORTED= "imported";
    /**
     * Position matters: Data stores its slot data[i] in column DATA_1_TO_15[i] for JSON, cursors
     * and ContentValues alike.
     */
    static public final String [] DATA_1_TO_15 = { "data1", "data2", "data3", "data4", "data5", "data6", "data7", "data8", "data9", "data10", "data11", "data12", "data13", "data14", "data15"};

    final static public int DATA_COLUMNS = DATA_1_TO_15.length;

    final static public String BLOB1 = "blob1";
    final static public String BLOB2 = "blob2";

    /**
     * Selects every column, which Data(Cursor) needs because it reads each one by name.
     */
    final static public String QUERY = "SELECT * FROM "+TABLE;

    final static public long UNDEFINED_ID = -1;

    /**
     * Yields "CREATE TABLE IF NOT EXISTS datatable (data_id integer primary key autoincrement,
     * contact_id_foreign_key INTEGER, mimetype TEXT, data1 TEXT, ... data15 TEXT, imported TEXT,
     * blob1 BLOB, blob2 BLOB);". Only the final addBlob passes true, so only it closes the
     * parenthesis; a new column added after it must take over that flag. A failure is logged and
     * not rethrown.
     */
    public void createTable(SQLiteDatabase dataBir) {
        if (dataBir==null)
            return;

        StringBuilder createQuery =  new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        createQuery.append(DataTable.TABLE);
        createQuery.append(" (");
        createQuery.append(DataTable.ID);
        createQuery.append(" integer primary key autoincrement, ");
        createQuery.append(DB_Utils.addInt(CONTACT_ID, false));
        createQuery.append(DB_Utils.addText(MIME_TYPE, false));

        for (int i=0; i<DataTable.DATA_COLUMNS; i++) {
            createQuery.append(DB_Utils.addText(DataTable.DATA_1_TO_15[i], false));
        }
        createQuery.append(DB_Utils.addText(IMPORTED, false));
        createQuery.append(DB_Utils.addBlob(BLOB1, false));
        createQuery.append(DB_Utils.addBlob(BLOB2, true));

        try {
            dataBir.execSQL(createQuery.toString());
        }
        catch (SQLiteException e) {
            LogEx.e(DataTable.class.getName(), e);
        }
    }

    /**
     * Drops the whole table, not just its rows, so createTable must run again before the table is
     * used.
     */
    public static void clear(SQLiteDatabase datebir) {
        if (datebir==null)
            return;

        String deleteTable = "DROP TABLE IF EXISTS " + DataTable.TABLE;
        datebir.execSQL(deleteTable);
    }

    public static int removeRows(SQLiteDatabase datebir, long idForeignKey) {
        int rows =0;

        if (datebir == null)
            return rows;

        // The id is a long, so concatenation yields a plain numeric literal, for example
        // "contact_id_foreign_key=42".
        String where = DataTable.CONTACT_ID + "=" + idForeignKey;

        // The result is the number of deleted rows, 0 when none matched.
        rows = datebir.delete(DataTable.TABLE, where, null);

        return rows;
    }

    public static boolean remove(SQLiteDatabase datebir, long dataId) {
        boolean removed =false;
        if (datebir==null)
            return removed;


        String where = DataTable.ID + "=" + dataId;

        int rows = datebir.delete(DataTable.TABLE, where, null);

        // True when at least one row with that id was deleted.
        if (rows>0)
            removed =true;

        return removed;
    }

    public static void add(SQLiteDatabase database, Data data) {
        if (database==null)
            return;

        if (data==null)
            return;

        ContentValues cv = data.toContentValues();
        try {
            // insertOrThrow returns the new row id; if it throws, the exception is logged and the
            // Data keeps its previous id.
            long id = database.insertOrThrow(DataTable.TABLE,null,cv);
            data.setId(id);
        }
        catch (SQLException e) {
            LogEx.e(DataTable.class, e);
        }
    }

    public static boolean removeAll(SQLiteDatabase database, String v) {
        boolean removed = false;

        if (database==null)
            return removed;

        String where = DB_Utils.isEqual(DataTable.MIME_TYPE);

        // Deletes every row whose mimetype equals v, binding v as the selection argument instead
        // of splicing it into the clause.
        int rows = database.delete(DataTable.TABLE, where, new String[]{v});
        if (rows>0)
            removed =true;

        return removed;

    }
}
