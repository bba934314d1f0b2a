/*
 * Shows a single-choice list of day ranges: all, one day, and then 2 to 60 days, which is 61
 * items. Because of that order, the item index equals the stored day count. A tap saves that count
 * and notifies the listener once; Cancel saves nothing. The listener is cleared after use and when
 * the dialog is dismissed.
 */
package com.britevex.birthdayviewer.widget.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.britevex.BirthdayBase.R;
import com.britevex.birthdayviewer.widget.preferences.ShowEventsInDaysWidgetPreference;
import com.britevex.utils.TextUtils;

import java.util.ArrayList;

public class DateFilterDialogFragment extends DialogFragment
        implements DialogInterface.OnClickListener
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.fragment_preferences_date_filter);

        CharSequence[] items = initItems();

        builder.setItems(items, this);

        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The item index equals the number of days (0 = all)
        int numberOfDays = which;
        // For example, tapping the eighth item (index 7) saves 7 days.
        ShowEventsInDaysWidgetPreference.save(getActivity(),numberOfDays);
        if (onFilterChangedListener != null) onFilterChangedListener.onDateFilterChanged();
        // Clearing the listener makes one choice notify at most once.
        onFilterChangedListener = null;        
    }

    public CharSequence[] initItems() {
        ArrayList<CharSequence> items = new ArrayList<CharSequence>();
        // Index 0 is "all" and index 1 is one day; the loop adds the rest in order.
        String none = getResources().getString(R.string.widget_preferences_upcoming_events_filter_all);
        items.add(none);
        items.add(getResources().getString(R.string.preferences_warning_period_one_day));

        String values = getResources().getString(R.string.preferences_warning_period);
        // Starting at 2 keeps each entry's index equal to i. For example, i=2 puts "2" into the
        // "days" placeholder at index 2.
        for (int i=2;i<=60;i++)
        {
            String entry = TextUtils.replaceParam("days",Integer.toString(i),values);
            items.add(entry);
        }

        CharSequence result[] = new CharSequence[items.size()];
        items.toArray(result);
        return result;
    }

    protected DateFilterChanged onFilterChangedListener;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onFilterChangedListener = null;
    }


    public void setOnDateFilterChangedListener(DateFilterChanged l) {
        onFilterChangedListener = l;
    }

    public static interface DateFilterChanged
    {
        public void onDateFilterChanged();
    }
}
