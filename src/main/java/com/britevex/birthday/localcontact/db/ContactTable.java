/*
 * Defines the contacts table and runs whole-table operations on it through a SQLiteDatabase passed
 * into every method. createTable builds its CREATE statement by appending column fragments from
 * DB_Utils. clear drops the table, so createTable has to run again before any other method here
 * can find it. remove also deletes the contact's rows in DataTable, and getAllCursor hands an open
 * cursor to the caller.
 */
package com.britevex.birthday.localcontact.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.britevex.utils.LogEx;

public class ContactTable {
	public static final String TABLE = "contacts";
	public static final String ID = "_id";
	public static final String DISPLAY_NAME="displayname";
	public static final String GIVEN_NAME="givenname";
	public static final String MIDDLE_NAME="middlename";
	public static final String FAMILY_NAME="familyname";
	public static final String NICK_NAME="nickname";
	public static final String IMPORTED_ID="imported_id";
	
	public void createTable(SQLiteDatabase dataBase) {
		if (dataBase==null) return;

		String statement=	"CREATE TABLE IF NOT EXISTS "+TABLE;
		statement += " ("+ID+" integer primary key autoincrement, ";
		statement += DB_Utils.addText(DISPLAY_NAME, false);
		statement += DB_Utils.addText(FAMILY_NAME, false);
		statement += DB_Utils.addText(GIVEN_NAME, false);
		statement += DB_Utils.addText(MIDDLE_NAME, false);
		statement += DB_Utils.addText(NICK_NAME, false);
		statement += DB_Utils.addInt(IMPORTED_ID, true);
		
		// A failed CREATE is logged and swallowed, so the caller gets no sign that the table is
		// missing.
		try {
			dataBase.execSQL(statement);			
		}
		catch (SQLiteException e) {
			LogEx.e(ContactTable.class.getName(), e);			
		}
	}

	public static void clear(SQLiteDatabase db) {
		if (db==null) return;
		String statement=	"DROP TABLE IF EXISTS "+TABLE;
		db.execSQL(statement);
	}

	public static boolean remove(SQLiteDatabase db, long id) {
		// The contact's rows in DataTable are removed first, then the contact row itself.
		DataTable.removeRows(db, id);
		
		boolean result = false;
		if (db==null) return result;
		String str = ContactTable.ID + "=" + id;
		int numRows = db.delete(TABLE, str, null);
		// Gives false when no row has that id, so an unknown id and an already removed contact
		// look the same.
		if (numRows>0) result = true;
		return result;
	}

	public static int getCount(SQLiteDatabase db) {
		if (db==null) return 0;
		// Counts by reading every row and column of the table; the cursor is closed in finally
		// even if getCount throws.
		Cursor cursor = db.query(TABLE, null, null, null, null, null, null);

		if (cursor==null) return 0;
		try {
			return cursor.getCount();			
		}
		finally {
			cursor.close();
		}
	}

	/**
	 * Returns null when db is null; otherwise the caller owns the cursor and must close it.
	 */
	public static Cursor getAllCursor(SQLiteDatabase db) {
		if (db==null) return null;

		Cursor c = db.query(TABLE, null, null, null, null, null, null);

		return c;
	}
}
