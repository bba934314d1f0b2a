/*
 * Reads every contact of the local contact database and removes that list in the background step,
 * then requests a refresh after the removal returns.
 */
package com.britevex.localcontacts;

import android.content.Context;

import com.britevex.activities.TestableAsyncTask;
import com.britevex.contacts.db.Refresh;
import com.britevex.contacts2.storage.ReadContacts;
import com.britevex.contacts2.storage.WriteLocalContacts;

/**
 * Removes every contact of the local contacts database, then asks for a reload.
 */
public class ClearAllDataTask extends TestableAsyncTask<Context, Integer, Context> {
	@Override
	protected Context doInBackground(Context... params) {
		// Only the first passed context is used; calling with none fails here.
		Context context = params[0];
		new WriteLocalContacts(context).remove(new ReadContacts(context).allFromLocalContactDatabase());
		return context;
	}

	@Override
	protected void onPostExecute(Context context) {
		Refresh.requested();
	}
}
