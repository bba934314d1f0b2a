/*
 * Background task that passes the current time to TimingStatistics.deleteItemsOlderThan, which
 * removes stored timing records. It then returns an empty list, so the caller can redraw an empty
 * display.
 */
package com.britevex.timing;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.activities.TestableAsyncTask;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;
import com.britevex.contacts2.storage.local.db.TimingStatistics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ClearTimingTask extends TestableAsyncTask<Context, Integer, List<TimingData>> {

	@Override
	protected List<TimingData> doInBackground(Context... params) {
		// Called without a context, the task returns null and never opens the database.
		if (params.length == 0) return null;
		
		Context context = params[0];
		
		LocalContactDatabase ldc = new LocalContactDatabase();
		SQLiteDatabase db = ldc.openDB(context);
		
		try {
			TimingStatistics.deleteItemsOlderThan(db, Calendar.getInstance());
		}
		finally {
			// Runs even when the delete throws, so the database is always closed.
			ldc.close();
		}
		return new ArrayList<TimingData>();
		
	}

}
