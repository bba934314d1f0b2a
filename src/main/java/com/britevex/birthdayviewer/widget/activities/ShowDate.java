/*
 * Binds one checkbox to the stored setting for showing the birthday date in the widget. A row
 * toggles it and a subtitle describes the current state. The saved value is applied before the
 * change listener is attached, so creating the view neither saves nor notifies. Each later toggle
 * saves the value, then refreshes the subtitle and notifies the optional callback.
 */
package com.britevex.birthdayviewer.widget.activities;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.birthdayviewer.widget.preferences.ShowBirthdayInWidgetPreference;

/**
 * Shows the checkbox to configure whether the birthday should be shown in the widget.
 */
public class ShowDate extends LocalFragment {

    protected CompoundButton checkbox;
    protected View section;
    protected TextView subtitle;

    protected PreferenceChanged preferenceChangeListener;

    public ShowDate(MockedFragmentActivity parent, PreferenceChanged preferenceChangeListener) {
        super(parent);
        this.preferenceChangeListener = preferenceChangeListener;
    }

    @Override
    public void onCreate() {
        checkbox = (CompoundButton) getParent().findView(R.id.showDate);

        section = getParent().findView(R.id.section_showDate);
        subtitle = (TextView) getParent().findView(R.id.subtitle_showDate);

        boolean showDateInWidget = ShowBirthdayInWidgetPreference.load(getParent());
        checkbox.setChecked(showDateInWidget);
        // The subtitle is set here directly instead of through onSubtitleChanged, so no change
        // notification is sent at creation.
        subtitle.setText(getParent().getString(showDateInWidget ? R.string.fragment_preferences_date_subtitle_checked : R.string.fragment_preferences_date_subtitle_unchecked));
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ShowBirthdayInWidgetPreference.save(getParent(), isChecked);
                onSubtitleChanged();
            }
        });
        // Tapping the row toggles the checkbox, which fires the listener above.
        section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkbox.toggle();
            }
        });

    }

    /**
     * Called when  the preference changes.
     */
    public void onSubtitleChanged() {
        // Reads the value back from storage after the save, so the subtitle shows the stored
        // state: true gives the checked text and false the unchecked text.
        boolean showDate = ShowBirthdayInWidgetPreference.load(getParent());
        String subTitle = getParent().getString(showDate ? R.string.fragment_preferences_date_subtitle_checked : R.string.fragment_preferences_date_subtitle_unchecked);
        subtitle.setText(subTitle);

        if (preferenceChangeListener!=null) {
            preferenceChangeListener.onPreferenceChanged();
        }
    }
}
