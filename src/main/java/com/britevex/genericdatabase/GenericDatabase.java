/*
 * Keeps one process-wide handle on a private SQLite database. The handle is opened lazily through
 * get, and get reopens it when an earlier close left it null. Callers wrap writes in
 * beginTransaction followed by commit or rollback, and all three do nothing while no handle is
 * open. tableExists fills a sqlite_master query template with the quoted table name and reads the
 * single flag it returns.
 */
package com.britevex.genericdatabase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.britevex.utils.LogEx;

/** Provide an internal database to store information between application restarts.
 *
 */
public class GenericDatabase {
	
	// Database 
    static final String DB_NAME = "com.britevex.genericdatabase";

	/**
	 * Both ${table_name} placeholders are filled by replaceParam. A row comes back only when a
	 * table of that name exists, so no row means the table is absent.
	 */
	static final String checkIfTableExists = "SELECT CASE WHEN tbl_name = '${table_name}' THEN 1 ELSE 0 END FROM sqlite_master WHERE tbl_name = '${table_name}' AND type = 'table'";
    
    // Version control
	protected static final int currentversion = 1;
	
	/**
	 * The shared instance; it is created and replaced only while holding lock.
	 */
	protected static GenericDatabase theDB = null;
	
	/**
	 * Null while closed or after a failed open, which is why every method checks it first.
	 */
	protected SQLiteDatabase myDB = null;
	
	private GenericDatabase() {
	}
	
	protected static final Object lock = new Object();

	/** Implementation of the singleton pattern
	 */
	public static GenericDatabase get(Context context) {
		// Holding lock makes concurrent first calls create a single instance.
		synchronized (lock) {
			if (theDB == null) {
				theDB = new GenericDatabase();
				// A failed first open discards the instance, so get returns null and the next call
				// tries again.
				if (!theDB.openDB(context)) {
					theDB = null;
				}
			} else {
				// After close() the instance survives with a null handle and is reopened here. If
				// this reopen fails, the instance is still returned, with its handle null.
				if (theDB.getDatabase()==null) {
					theDB.openDB(context);
				}
			}
			
		}
		return theDB;
	}
	
	/** Open or create the database
	 * 
	 */
	protected boolean openDB(Context context) {
		boolean opened = false;
		// Any previous handle is closed before it is replaced, so a reopen does not leave two
		// handles open.
		if (myDB!=null)
			myDB.close();
		myDB = null;
		
		try {
			// A null context leaves opened false without throwing.
			if (context!=null) {
				myDB = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
				if (myDB == null)
					LogEx.e(GenericDatabase.class.getName(),"Problems opening or creating the database...");
				else
					opened = true;
			}
		} catch (SQLiteException e) {
			LogEx.e(GenericDatabase.class.getName(),e);
			LogEx.e(GenericDatabase.class.getName(),"Problems opening or creating the database...");
		}
		
		return opened;
    }
	
	public void clear() {
		// The outer transaction encloses the drop and recreate in GenericTable.clear, whose own
		// begin and commit calls nest inside it.
		beginTransaction();
		GenericTable t = new GenericTable(this);
		t.clear();
		commit();
	}
	
	public void beginTransaction() {
		if ( myDB != null) 
			myDB.beginTransaction();
	}
	
	public void commit() {
		if ( myDB != null) {
			// Marking the transaction successful before ending it commits the changes. rollback
			// skips this step, so its endTransaction discards them.
			myDB.setTransactionSuccessful();
			myDB.endTransaction();
		}
	}
	
	public void rollback() {
		if (myDB!=null) {
			myDB.endTransaction();
		}
	}
	
	public void close() {
		try {
			if (myDB!=null) {
				// An open transaction is ended without being marked successful, so its pending
				// changes are rolled back before the close.
				if (myDB.inTransaction())
					myDB.endTransaction();
				myDB.close();
			}
		} finally {
			// The handle is nulled even if close throws, so the next get reopens it.
			myDB=null;
		}
	}
	

	public boolean tableExists(String tableName) {
		boolean result = false;
		if (myDB != null) {
			// sqlQuote doubles single quotes, so a name like a'b becomes a''b inside the SQL
			// literal.
			String query = TextUtils.replaceParam("table_name", TextUtils.sqlQuote(tableName), checkIfTableExists);
			
			Cursor c = myDB.rawQuery(query, null);
			if (c != null) 
				try {
					// When there is no row, result stays false.
					if (c.moveToFirst()) {
						int value = c.getInt(0);					
						if (value==1)
							result = true;
						else
							result = false;
					}
				} finally {
					c.close();
				}
		}
		return result;
	}

	public SQLiteDatabase getDatabase() {
		return myDB;
	}
	
}
