/*
 * Contract for a table that can create itself, migrate between versions, report its name and
 * clear.
 */
package com.britevex.genericdatabase;

import android.database.sqlite.SQLiteException;

public interface TableInterface {
	public void createIfNotExists() throws SQLiteException;
	
	public void migrateFromTo(int activeVersion, int targetversion);
	
	public String getTableName();

	public void clear();
}
