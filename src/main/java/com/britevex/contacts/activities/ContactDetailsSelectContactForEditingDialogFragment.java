package com.britevex.contacts.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.britevex.BirthdayBase.R;

/**
 * Asks whether the Android contact or the local contact should be edited, for a contact that is
 * both.
 */
public class ContactDetailsSelectContactForEditingDialogFragment extends DialogFragment {
	public interface SelectContactForEditingInterface {
		void onEditAndroidContact();
		void onEditLocalContact();
	}

	SelectContactForEditingInterface listener;

	/**
	 * Used by the fragment manager when it recreates the dialog; the listener is then the host
	 * activity.
	 */
	public ContactDetailsSelectContactForEditingDialogFragment() {
	}

	public ContactDetailsSelectContactForEditingDialogFragment(SelectContactForEditingInterface listener) {
		this.listener = listener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if ((listener == null) && (activity instanceof SelectContactForEditingInterface))
			listener = (SelectContactForEditingInterface) activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The listener is told by position: 0 is the Android contact, 1 the local contact.
		String[] texts = {
				getString(R.string.contact_details_edit_android_contact),
				getString(R.string.contact_details_edit_local_contact)
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.contact_details_edit_choose_heading);
		builder.setItems(texts, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener == null) return;
				if (which == 0)
					listener.onEditAndroidContact();
				else
					listener.onEditLocalContact();
			}
		});
		builder.setNegativeButton(android.R.string.cancel, null);
		return builder.create();
	}
}
