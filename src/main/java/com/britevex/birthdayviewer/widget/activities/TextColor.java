/*
 * Lets the user pick the widget text color in a color picker dialog opened by tapping a row. The
 * parent is asked to show the dialog by its id. onCreateDialog builds the dialog with the stored
 * color, and onPrepareDialog refreshes the old-color swatch before it is shown. Only a confirmed
 * choice is saved and reported to the optional callback; cancelling leaves the stored color
 * unchanged.
 */
package com.britevex.birthdayviewer.widget.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.birthdayviewer.widget.preferences.WidgetTextColorPreference;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Allows to configure the text color used in the widget through a common color picker dialog.
 */
public class TextColor extends LocalFragment {
    protected View section;
    protected PreferenceChanged preferenceChangeListener;
    /**
     * Id passed to showDialog and matched in onCreateDialog and onPrepareDialog.
     */
    private static final int COLOR_PICKER_DIALOG = 0;

    private AmbilWarnaDialog dialog;


    public TextColor(MockedFragmentActivity parent, PreferenceChanged preferenceChangeListener) {
        super(parent);
        this.preferenceChangeListener = preferenceChangeListener;
    }

    @Override
    public void onCreate() {
        section = getParent().findView(R.id.section_textColor);
        section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDefineColor();
            }
        });
    }

    /**
     * Shows the color picker dialog
     */
    protected void onDefineColor() {
        getParent().showDialog(COLOR_PICKER_DIALOG);
    }


    /**
     * Returns null for any id other than the color picker id. The picker object is kept in a
     * field, and its listener saves the color before notifying, so the callback sees the new
     * value.
     */
    protected Dialog onCreateDialog(int id) {
        AlertDialog alertDialog = null;
        if (id == COLOR_PICKER_DIALOG) {
            int initialColor = getInitialColor();
            dialog = new AmbilWarnaDialog(getParent(), initialColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                @Override
                public void onOk(AmbilWarnaDialog dialog, int color) {
                    saveColor(color);

                    if (preferenceChangeListener != null) {
                        preferenceChangeListener.onPreferenceChanged();
                    }
                }

                @Override
                public void onCancel(AmbilWarnaDialog dialog) {
                }
            });
            alertDialog = dialog.getDialog();
        }
        return alertDialog;

    }

    /**
     * The previous-color swatch is reset to the stored color, so a dialog built earlier does not
     * keep showing the color it was created with. The null check covers a dialog whose layout
     * lacks that view.
     */
    protected void onPrepareDialog(int id, Dialog dialog) {
        if (id == COLOR_PICKER_DIALOG) {
            int initialColor = getInitialColor();
            View viewOldColor = dialog.findViewById(R.id.ambilwarna_warnaLama);
            if (viewOldColor!=null) {
                viewOldColor.setBackgroundColor(initialColor);
            }
        }
    }

    /**
     * Get the color that should be initializing the color picker dialog
     */
    protected int getInitialColor() {
        int initialColor = WidgetTextColorPreference.load(getParent());
        return initialColor;
    }

    /**
     * Saves the chosen color.
     */
    protected  void saveColor(int color) {
        WidgetTextColorPreference.save(getParent(), color);
    }
}
