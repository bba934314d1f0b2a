package com.britevex.export.activities;

import android.content.Intent;

import com.britevex.contacts2.Contact;
import com.britevex.export.data.ImportedContact;

import java.util.ArrayList;
import java.util.List;

/**
 * The contact selection of SelectContactsActivity; Apply imports the ticked contacts into the
 * app's local contacts (ImportNewContactsActivity, request 10, after which this screen closes).
 */
public class SelectContactsForImportActivity extends SelectContactsActivity {

	@Override
	protected void onApply() {
		Contact[] contacts = contactsSource.getSnapshot().getContacts();
		List<ImportedContact> pending = new ArrayList<ImportedContact>();
		for (int i = 0; i < contacts.length; i++)
			if (selectedStates[i])
				pending.add(new ImportedContact(contacts[i]));
		ImportNewContactsActivity.pendingContacts = pending;
		Intent intent = new Intent(getApplicationContext(), ImportNewContactsActivity.class);
		intent.putExtra("targetDB", "local");
		startActivityForResult(intent, 10);
	}
}
