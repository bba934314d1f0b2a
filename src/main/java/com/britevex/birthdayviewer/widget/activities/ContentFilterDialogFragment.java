/*
 * Multi-choice dialog for the four event types. It opens with checkboxes derived from the filter
 * mask and keeps the checked indices in selectedItems as the user taps. On OK it turns those
 * indices back into a mask, stores it for the widget and notifies the listener. List index i maps
 * to bit 1<<i. The listener is cleared after it is notified and when the dialog is dismissed, so
 * one change reaches it at most once.
 */
package com.britevex.birthdayviewer.widget.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.britevex.BirthdayBase.R;
import com.britevex.birthday.Preferences;

import java.util.ArrayList;

public class ContentFilterDialogFragment extends DialogFragment
        implements DialogInterface.OnMultiChoiceClickListener
{
    /**
     * The mask uses 0 for unfiltered; otherwise bits 1, 2, 4 and 8 stand for birthday, annual,
     * other and custom.
     */
    protected int filter;
    protected int widgetId;

    private static final String FILTER = "filter";
    private static final String WIDGET_ID = "widgetId";

    /** Used when Android recreates the dialog; onCreateDialog then reads the saved state. */
    public ContentFilterDialogFragment() {
    }

    public ContentFilterDialogFragment(int filter, int widgetId) {
        this.filter = filter;
        this.widgetId = widgetId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // After a recreation, the saved FILTER holds the in-progress selection rather than the
        // mask first passed in.
        if (savedInstanceState != null) {
            filter = savedInstanceState.getInt(FILTER);
            widgetId = savedInstanceState.getInt(WIDGET_ID);
        }

        // The list is rebuilt each time the dialog is built; getCheckedItems fills it to match the
        // initial checkboxes.
        selectedItems = new ArrayList<Integer>();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.fragment_preferences_content_filter);

        boolean checkedItems[] = getCheckedItems(selectedItems);

        builder.setMultiChoiceItems(R.array.type_array, checkedItems, this);

        // Only OK commits the choice. Cancel has no listener and simply closes, leaving the stored
        // filter unchanged.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                onFilterChanged();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    protected ArrayList<Integer> selectedItems;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current choice is kept in the filter's bits, so the recreated dialog shows it.
        int selection = 0;
        // For example, indices {0,2} give 1|4 = 5. All four give 15, which getCheckedItems also
        // shows as all checked.
        for (int selected : selectedItems) selection = selection | (1 << selected);
        outState.putInt(FILTER, selection);
        outState.putInt(WIDGET_ID, widgetId);
    }

    public void onFilterChanged() {
        int result = 0;

        // Selecting all four items is stored as 0 (unfiltered)
        if (selectedItems.size() < 4)
        {
            for (int selected : selectedItems) {
                switch (selected) {
                    case 0: result = result | 1; break;
                    case 1: result = result | 2; break;
                    case 2: result = result | 4; break;
                    case 3: result = result | 8; break;
                }
            }
        }

        // A negative widget id skips saving, but the listener is still notified.
        if (widgetId>=0)
            Preferences.setWidgetFilter(getActivity(), result, widgetId);

        if (onContentFilterChangedListener != null) onContentFilterChangedListener.onContentFilterChanged();
        onContentFilterChangedListener = null;
    }

    /**
     * Besides returning the checkbox states, this fills the passed list. For example, a filter of
     * 9 adds 0 and 3 and returns {true,false,false,true}.
     */
    public boolean[] getCheckedItems(ArrayList<Integer> selectedItems) {
        boolean result[] = null;

        if (filter==0)
        {
            selectedItems.add(0);
            selectedItems.add(1);
            selectedItems.add(2);
            selectedItems.add(3);

            result = new boolean[] {true,true,true,true};
        }
        else
        {
            boolean birthdays = (filter & 1)!=0;
            boolean annual = (filter & 2)!=0;
            boolean other = (filter & 4)!=0;
            boolean custom = (filter & 8)!=0;

            if (birthdays) selectedItems.add(0);
            if (annual) selectedItems.add(1);
            if (other) selectedItems.add(2);
            if (custom) selectedItems.add(3);

            result = new boolean[] {birthdays,annual,other,custom};
        }

        return result;
    }

    protected ContentFilterChanged onContentFilterChangedListener;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onContentFilterChangedListener = null;
    }


    public void setOnContentFilterChangedListener(ContentFilterChanged l) {
        onContentFilterChangedListener = l;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
        if (isChecked)
            selectedItems.add(which);
        else
        {
            // remove(Integer.valueOf(which)) removes by value; remove(int) would treat which as a
            // list position.
            if (selectedItems.contains(which))
                selectedItems.remove(Integer.valueOf(which));
        }
    }

    public static interface ContentFilterChanged
    {
        public void onContentFilterChanged();
    }
}
