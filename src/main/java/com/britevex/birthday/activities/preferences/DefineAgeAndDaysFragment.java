/*
 * Dialog that lets the user choose how an age is shown, as one of three ShowAgeType values. The
 * title is filled with the stored minimum year through the "year" placeholder. A tap on a list
 * item maps its position to a type and passes it to the registered listener. The listener is
 * dropped when the dialog is dismissed.
 */
package com.britevex.birthday.activities.preferences;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.britevex.BirthdayBase.R;
import com.britevex.birthdayviewer.widget.preferences.ShowAgeInWidgetPreference.ShowAgeType;
import com.britevex.calendar.preferences.MinimumYearRestriction;
import com.britevex.utils.TextUtils;

public class DefineAgeAndDaysFragment extends SherlockDialogFragment {
    /**
     * Set by the caller before showing; cleared in onDismiss, so it must be set again for each
     * showing.
     */
    OnAgeAndDaysChangedListener onChangedListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        String headingText = getString(R.string.fragment_preferences_age);
        int minimumYear = MinimumYearRestriction.load(getActivity());
        // Replaces the "year" parameter in the heading with the stored minimum year from
        // MinimumYearRestriction.
        headingText = TextUtils.replaceParam("year", minimumYear, headingText);
        builder.setTitle(headingText);

        builder.setItems(R.array.fragment_preferences_age_array, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Positions 0, 1 and 2 map to DO_NOT_SHOW, SHORT_VERSION and LONG_VERSION; any
                // other position keeps this DO_NOT_SHOW default.
                ShowAgeType type = ShowAgeType.DO_NOT_SHOW;
                switch(which)
                {
                    case 0:
                        type = ShowAgeType.DO_NOT_SHOW;
                        break;
                    case 1:
                        type = ShowAgeType.SHORT_VERSION;
                        break;
                    case 2:
                        type = ShowAgeType.LONG_VERSION;
                        break;
                }
                // Without a listener the choice is discarded; nothing is saved here.
                if(onChangedListener!=null) onChangedListener.onAgeAndDaysChanged(type);
            }
        });
        // Cancel has no handler, so it only closes the dialog and no type is reported.
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    public void setOnAgeAndDaysChangedListener(OnAgeAndDaysChangedListener onChangedListener) {
        this.onChangedListener = onChangedListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dropping the reference after dismissal stops a dismissed dialog from calling back into
        // its former host.
        this.onChangedListener = null;
    }

    public interface OnAgeAndDaysChangedListener
    {
        void onAgeAndDaysChanged(ShowAgeType type);
    }
}
