/*
 * Dialog fragment that lists nine event sort options and reports a tap to the hosting activity.
 * onAttach requires the activity to implement DialogInterface.OnClickListener and keeps it as the
 * listener. onCreateDialog hands that listener to the AlertDialog item list, so the activity gets
 * the tapped position and has to interpret it from the array order.
 */
package com.britevex.contacts.sorting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.britevex.BirthdayBase.R;

public class EventSortingDialog extends DialogFragment {
    DialogInterface.OnClickListener selectionListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener interface fails right here while
            // attaching, instead of later on a tap.
            selectionListener = (DialogInterface.OnClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The array order defines the positions 0 to 8 delivered to the listener, so reordering or
        // inserting an entry changes what each position means to the activity.
        String[] texts =
                {
                        getString(R.string.event_sorting_by_occurence_asc),
                        getString(R.string.event_sorting_by_occurence_desc),
                        getString(R.string.event_sorting_by_birthday_asc),
                        getString(R.string.event_sorting_by_birthday_desc),
                        getString(R.string.event_sorting_by_display_name_asc),

                        getString(R.string.event_sorting_by_family_name_asc),
                        getString(R.string.event_sorting_by_given_name_asc),
                        getString(R.string.event_sorting_by_age_asc),
                        getString(R.string.event_sorting_by_age_desc)
                };

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.event_sorting_dialog_heading));
        // Each tap calls the activity's onClick with this dialog and the position of the tapped
        // text.
        builder.setItems(texts, selectionListener);
        // Create the AlertDialog object and return it
        AlertDialog alert = builder.create();
        return alert;
    }
}
