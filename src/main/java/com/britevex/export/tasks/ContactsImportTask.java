package com.britevex.export.tasks;

import android.content.Context;

import com.britevex.activities.TestableAsyncTask;
import com.britevex.contacts2.storage.WriteLocalContacts;
import com.britevex.eventbus.ActivityRegistry;
import com.britevex.export.data.ImportedContact;

import java.util.List;

/**
 * Stores the pending contacts in the target database ("local": the app's local contacts) and marks
 * each stored one as imported. Other targets store nothing, so every contact stays not imported.
 */
public class ContactsImportTask extends TestableAsyncTask<Context, Integer, Void> {
	private final Context context;
	private final String targetDB;
	private final List<ImportedContact> contacts;

	public ContactsImportTask(Context context, String targetDB, List<ImportedContact> contacts) {
		this.context = context;
		this.targetDB = targetDB;
		this.contacts = contacts;
	}

	@Override
	protected Void doInBackground(Context... params) {
		if (!"local".equals(targetDB))
			return null;
		WriteLocalContacts writer = new WriteLocalContacts(context);
		int done = 0;
		for (ImportedContact contact : contacts) {
			if (isCancelled())
				break;
			contact.imported = writer.toDatabase(contact.contact);
			done++;
			publishProgress((done * 100) / contacts.size());
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		ActivityRegistry.getInstance().post(new ImportTaskProgressEvent(values[0]));
	}

	@Override
	protected void onPostExecute(Void result) {
		ActivityRegistry.getInstance().post(new ImportTaskCompletedEvent());
	}
}
