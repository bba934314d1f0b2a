/*
 * Configuration screen for multi-entry widgets, behaving like the base screen except that the
 * subtitle font size counts as hidden and the show-date section is removed.
 */
package com.britevex.birthdayviewer.widget.activities;

import android.os.Bundle;
import android.view.View;

import com.britevex.BirthdayBase.R;

public class WidgetPreferencesMultiActivityBase extends WidgetPreferencesActivityBase {
    public WidgetPreferencesMultiActivityBase(Class<?> c, WidgetType type) {
        super(c, type);
        // Set in the constructor so it is in place before the base onCreate passes it to fontSize.
        fontSizeSubtitleVisibility = View.GONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done after super.onCreate, because the views exist only once the content view is set.
        hideView(R.id.section_showDate);
        hideView(R.id.section_showDate_separator);
    }

    private void hideView(int resourceId) {
        View theView = findView(resourceId);
        if (theView != null) {
            theView.setVisibility(View.GONE);
        }
    }


}
