/*
 * Common contract for the table classes: creating the schema, clearing it, giving the table's
 * name, and a hook for moving between schema versions.
 */
package com.britevex.contacts.db.tables;

import android.database.sqlite.SQLiteException;

public interface TableInterface {
    public void createIfNotExists() throws SQLiteException;

    public void clear();

    public String getTableName();

    public void migrateFromTo(int activeVersion, int targetVersion);
}
