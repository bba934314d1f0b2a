package com.britevex.birthday.activities.preferences.links;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.britevex.BirthdayBase.R;
import com.britevex.contacts.db.Refresh;
import com.britevex.contacts2.storage.local.db.LinkToAndroidContacts;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;

/**
 * Explains manual linking and, when confirmed, drops every link and marks each local contact as
 * checked, so no automatic linking happens; links are then added by hand in the contact details.
 */
public class ManualLinks extends SherlockDialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.fragment_preferences_link_contacts_manual);
		builder.setMessage(R.string.fragment_preferences_link_contacts_manual_message);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				useManualLinks(getActivity());
			}
		});
		// Cancel closes the dialog and keeps the links.
		builder.setNegativeButton(android.R.string.cancel, null);
		return builder.create();
	}

	public static void useManualLinks(Context context) {
		LocalContactDatabase ldb = new LocalContactDatabase();
		try {
			SQLiteDatabase db = ldb.openDB(context);
			LinkToAndroidContacts.manualLinks(db);
		} finally {
			ldb.close();
		}
		Refresh.requested();
	}
}
