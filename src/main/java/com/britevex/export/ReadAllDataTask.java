/*
 * Runs QueryAndroid.getAll on a worker thread and returns its cursor, or null if no Context is
 * passed; the caller owns the cursor and must close it.
 */
package com.britevex.export;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.britevex.contacts2.storage.android.db.QueryAndroid;

public class ReadAllDataTask extends AsyncTask<Context, Integer, Cursor> {
    @Override
    protected Cursor doInBackground(Context... params) {
        Cursor cursor = null;
        if (params.length != 0) {
            Context appContext = params[0];
            cursor = QueryAndroid.getAll(appContext);
        }
        return cursor;
    }
}
