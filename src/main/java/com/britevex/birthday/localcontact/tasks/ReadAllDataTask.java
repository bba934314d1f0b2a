/*
 * Loads every local record in the background for debugging and passes the open cursor on to the
 * result side, which then has to close it; with no database argument it returns null.
 */
package com.britevex.birthday.localcontact.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.activities.TestableAsyncTask;
import com.britevex.contacts2.storage.local.db.QueryLocal;

public class ReadAllDataTask extends TestableAsyncTask<SQLiteDatabase, Integer, Cursor> {
	@Override
	protected Cursor doInBackground(SQLiteDatabase... params) {
		if (params.length == 0) return null;
		
		SQLiteDatabase myDB = params[0];

    	Cursor cursor = QueryLocal.debug_getAll(myDB);

        return cursor;
	}
}
