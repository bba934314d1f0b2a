/*
 * Manages an SQLite table of profile picture records keyed by user id, each holding a
 * last-modified time, width, height and URL. createTable makes the table when absent; add, update,
 * remove and getLastModified then work on rows by uid through bound query arguments, reporting
 * success as a boolean, or -1 for a missing time. clear empties the table but keeps it.
 */
package com.britevex.fb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.base.LogEx;
import com.britevex.utils.DB;

public class ProfilePicture {

	static protected final String DB_TABLE_PHOTO_v3 = "photos_v3";

	static protected final String UID = "uid";
	static protected final String ID = "_id";
	static protected final String LAST_MODIFIED = "last_modified";
	static protected final String WIDTH = "width";
	static protected final String HEIGHT = "height";
	static protected final String URL = "url";

	/**
	 * Column list without the _id key, exposed as rows for callers that select the stored fields.
	 */
	static protected final String rows_v3 = UID+", "+LAST_MODIFIED+", "+HEIGHT+", "+WIDTH+", "+URL;

	static public final String rows = rows_v3;

	static public final String table = DB_TABLE_PHOTO_v3;

	public void createTable (SQLiteDatabase db, int version) {
		try {
			// IF NOT EXISTS makes repeated calls harmless; an SQL failure is logged, not rethrown.
			String cmd= "CREATE TABLE IF NOT EXISTS "+DB_TABLE_PHOTO_v3;
			cmd+=" ("+ID+" integer primary key autoincrement, ";
			cmd+=DB.addText(UID, false);
			cmd+=DB.addInt(LAST_MODIFIED, false);
			cmd+=DB.addInt(HEIGHT, false);
			cmd+=DB.addInt(WIDTH, false);
			cmd+=DB.addText(URL, true);

			db.execSQL(cmd);
		} catch(SQLException e) {
			LogEx.e(ProfilePicture.class,e);
		}
	}

	public boolean add (SQLiteDatabase db, String uid, long lastModified, int width, int height, String url) {
		ContentValues cv = new ContentValues();
		cv.put(UID, uid);
		cv.put(LAST_MODIFIED, lastModified);
		cv.put(WIDTH, width);
		cv.put(HEIGHT, height);
		cv.put(URL, url);

		long rowId = db.insert(table, null, cv);
		// insert returns -1 on failure and otherwise the new row id, which starts at 1 under
		// autoincrement, so any positive id means success.
		boolean success = rowId > 0;

		return success;
	}

	public boolean update (SQLiteDatabase db, String uid, long lastModified, int width, int height, String url) {
		// a null uid matches no row
		if (uid == null)
			return false;
		String whereClause = UID+"=?";
		ContentValues cv = new ContentValues();
		cv.put(LAST_MODIFIED, lastModified);
		cv.put(WIDTH, width);
		cv.put(HEIGHT, height);
		cv.put(URL, url);

		// update returns the number of changed rows; every row with this uid is changed, and 0
		// means none matched, giving false.
		long rowId = db.update(table, cv, whereClause, new String[] { uid });
		boolean success = rowId > 0;

		return success;
	}

	public boolean remove (SQLiteDatabase db, String uid) {
		// a null uid matches no row
		if (uid == null)
			return false;
		String whereClause = UID+"=?";
		int affectedRowsCount = db.delete(table, whereClause, new String[] { uid });
		// Counts rows deleted: two rows with the uid give 2 and true, no match gives 0 and false.
		boolean success = affectedRowsCount != 0;

		return success;
	}

	public long getLastModified (SQLiteDatabase db, String uid) {
		// -1 is returned when db is null or no row has the uid; with several rows for one uid, the
		// first row the cursor yields wins.
		long result=-1;
		if (db != null) {
			String q = "SELECT "+LAST_MODIFIED+
					" FROM "+table+
					" WHERE "+UID+"=?";
			Cursor cursor = db.rawQuery(q, new String[] { uid });

			if (cursor != null) {
				// The cursor is closed on both branches, whether or not a row was found.
				if (cursor.moveToNext()) {
					result = cursor.getLong (0);
					cursor.close();
				}
				else
					cursor.close();
			}
		}
		return result;
	}

	public void clear (SQLiteDatabase db) {
		if (db != null) {
			db.delete(DB_TABLE_PHOTO_v3, null, null);
		}
	}
}
