/*
 * Base table tied to a GenericDatabase and a table name. It supplies drop, clear, whole-table and
 * single-row queries. createIfNotExists and migrateFromTo are empty hooks for subclasses. clear
 * drops the table and relies on the subclass's createIfNotExists to rebuild it.
 */
package com.britevex.genericdatabase;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

public class SimpleTable implements TableInterface {
	protected GenericDatabase myDB;
	protected String tableName;
	
	public SimpleTable(GenericDatabase myDB,String TableName) {
		this.myDB = myDB;
		this.tableName = TableName;
	}
	
	public void deleteTable() {
		if (myDB!=null) {
			myDB.beginTransaction();
			// IF EXISTS makes dropping an absent table a no-op. The handle returned by getDatabase
			// must be open.
			String query = "DROP TABLE IF EXISTS " + getTableName();
			myDB.getDatabase().execSQL(query);
			myDB.commit();
		}
	}
	
	public void createIfNotExists() throws SQLiteException {
	}
	
	public void migrateFromTo(int activeVersion, int targetversion) {
	}
	
	public String getTableName() {
		return tableName;
	}
	
	public void clear() {
		deleteTable();
		createIfNotExists();
	}
	
	/**
	 * Returns null when no GenericDatabase is set. Otherwise the caller owns the cursor and must
	 * close it.
	 */
	public Cursor getAll() {
		Cursor c = null;
		if (myDB != null) {
			c = myDB.getDatabase().query(getTableName(), null, null, null, null, null, null);
		}
		return c;
	}
	
	public Cursor getRow(long rowId) {
		return getRow(Long.toString(rowId));
	}
	
	public Cursor getRow(String rowId) {
		Cursor c = null;
		if (myDB != null) {
			// The row id text is placed into the SQL as is, so the String overload expects numeric
			// text.
			String selection = "_id=" + rowId;
			c = myDB.getDatabase().query(getTableName(), null, selection, null, null, null, null);
		}
		return c;
	}
	
	public boolean isEmpty() {
		// Stays true when there is no database object, when the cursor is null or when the query
		// throws SQLiteException.
		boolean result = true;
    	
		try {
	    	Cursor c = getAll();
	    	if (c==null) 
	    		return result;
	    	
	    	if (c.getCount()==0)
	    		result = true;
	    	else
	    		result = false;
	    	c.close();
		} catch (SQLiteException e) {
			// Ignore
		}
		return result;
	}
}
