/*
 * Builds a confirmation dialog with texts from AppResources.HelpStringIds; only its positive
 * button acts, by posting an event to the ActivityRegistry bus.
 */
package com.britevex.preferences.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.britevex.eventbus.ActivityRegistry;
import com.britevex.preferences.events.ClearAllDataEvent;
import com.britevex.resources.AppResources.HelpStringIds;

/**
 * Asks before all local contacts are deleted; OK posts ClearAllDataEvent.
 */
public class ClearAllDataDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(HelpStringIds.preferences_local_contacts_clear);
		builder.setMessage(HelpStringIds.preferences_local_contacts_clear_subtitle);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog only posts the event; the deletion itself is left to whatever
				// subscriber handles ClearAllDataEvent.
				ActivityRegistry.getInstance().post(new ClearAllDataEvent());
			}
		});
		// A null listener means Cancel just dismisses the dialog with no event.
		builder.setNegativeButton(android.R.string.cancel, null);
		return builder.create();
	}
}
