/*
 * Base class for all tables. It holds the shared database handle and the table name, and it
 * supplies the common operations built on them: dropping, clearing, reading every row, and an
 * emptiness check. Subclasses supply the schema by overriding createIfNotExists, which clear
 * depends on.
 */
package com.britevex.contacts.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class SimpleTable implements TableInterface {
    protected String tableName;
    protected SQLiteDatabase myDB;

    public SimpleTable(SQLiteDatabase myDB, String tableName) {
        this.myDB = myDB;
        this.tableName = tableName;
    }

    public void migrateFromTo(int activeVersion, int targetVersion) {
        // nothing to do here
    }

    public void createIfNotExists() throws SQLiteException {
        // nothing to create here
    }


    /**
     * Does nothing when there is no database. IF EXISTS keeps a second drop from failing.
     */
    public void deleteTable() {
        if (myDB != null)
        {
            String query = "DROP TABLE IF EXISTS " + getTableName();

            myDB.execSQL(query);
        }
    }

    public String getTableName() {
        return tableName;
    }


    /**
     * The drop must come first, and it relies on the subclass's createIfNotExists to rebuild an
     * empty table. On this base class alone, clear just drops the table.
     */
    public void clear() {
        deleteTable();
        createIfNotExists();
    }

    /**
     * Returns every row and column, or null when there is no database. The caller must close the
     * cursor.
     */
    public Cursor getAll() {
        Cursor c = null;
        if (myDB != null) {
            c = myDB.query(getTableName(), null, null, null, null, null, null);
        }

        return c;
    }

    /**
     * Treats a missing database, a null cursor and a failed query all as empty. The cursor is
     * closed before returning.
     */
    public boolean isEmpty() {
        Cursor c = null;
        try {
            c = getAll();
            if (c == null) return true;
            boolean result = c.getCount() == 0;
            return result;
        } catch (SQLiteException e) {
            // ignore
        } finally {
            if (c != null) c.close();
        }
        return true;
    }


}
