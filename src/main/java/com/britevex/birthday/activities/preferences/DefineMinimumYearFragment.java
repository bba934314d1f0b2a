/*
 * Dialog for editing the stored minimum year used by MinimumYearRestriction. It shows a
 * NumberPicker set to the current value, and on OK saves the picked number and notifies an
 * optional listener. The listener is cleared on dismiss. Below API level 11 no dialog is built at
 * all.
 */
package com.britevex.birthday.activities.preferences;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.britevex.BirthdayBase.R;
import com.britevex.calendar.preferences.MinimumYearRestriction;
import com.britevex.utils.ApiLevel;
import com.britevex.utils.TextUtils;

public class DefineMinimumYearFragment extends SherlockDialogFragment {
    /**
     * Notified only after the new value has been saved; cleared in onDismiss.
     */
    OnMinimumYearChangedListener onDurationChangedListener;

    /**
     * Kept as a field so the OK handler can read the picker created in onCreateDialog.
     */
    NumberPicker defineMinimumYear = null;
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // NumberPicker needs API level 11
        if (!ApiLevel.atLeastApiLevel11())
            return null;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        String headingText = getString(R.string.fragment_preferences_minimum_year);
        int minimumYear = MinimumYearRestriction.load(getActivity());
        // The heading shows the value currently stored, not the one being picked.
        headingText = TextUtils.replaceParam("year", minimumYear, headingText);
        builder.setTitle(headingText);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_define_minimum_year, null);
        defineMinimumYear = (NumberPicker)dialogView.findViewById(R.id.defineYear);
        builder.setView(dialogView);

        // The picker offers 0 through 1860, and the stored year is then set as the starting value.
        defineMinimumYear.setMaxValue(1860);
        defineMinimumYear.setMinValue(0);
        defineMinimumYear.setValue(minimumYear);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(defineMinimumYear==null) return;
                // Clearing focus first lets a number typed into the picker's text field be
                // committed before getValue reads it.
                defineMinimumYear.clearFocus();
                // Despite its name, duration holds the picked year.
                int duration = defineMinimumYear.getValue();
                MinimumYearRestriction.save(getActivity(), duration);
                // Saving happens whether or not a listener is set; the listener only learns that
                // the value changed, not the new number.
                if(onDurationChangedListener!=null) onDurationChangedListener.onMinimumYearChanged();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    public void setOnDurationChangedListener(OnMinimumYearChangedListener onDurationChangedListener) {
        this.onDurationChangedListener = onDurationChangedListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        this.onDurationChangedListener = null;
    }

    public interface OnMinimumYearChangedListener
    {
        void onMinimumYearChanged();
    }
}
