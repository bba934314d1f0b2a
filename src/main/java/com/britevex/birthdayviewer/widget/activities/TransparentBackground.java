/*
 * Binds one checkbox to the stored setting for a transparent widget background, with a clickable
 * row and a subtitle that depends on the state. onCreate restores the checkbox before attaching
 * its listener and then calls onSubtitleChanged, so the change callback is notified once at
 * creation. Each later toggle saves the value, then refreshes the subtitle and notifies again.
 */
package com.britevex.birthdayviewer.widget.activities;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.birthdayviewer.widget.preferences.WidgetTransparencyPreference;

/**
 * Shows the checkbox to configure whether the widget background should be transparent.
 */
public class TransparentBackground extends LocalFragment {

    protected CompoundButton transparent_background;
    protected View section_transparent_background;
    protected TextView subtitle_transparent_background;

    PreferenceChanged preferenceChangeListener;

    public TransparentBackground(MockedFragmentActivity parent, PreferenceChanged preferenceChangeListener) {
        super(parent);
        this.preferenceChangeListener = preferenceChangeListener;
    }

    @Override
    public void onCreate() {

        transparent_background = (CompoundButton) getParent().findView(R.id.transparent_background);
        section_transparent_background = getParent().findView(R.id.section_transparent_Background);
        subtitle_transparent_background = (TextView) getParent().findView(R.id.subtitle_transparent_background);

        boolean isTransparent = WidgetTransparencyPreference.load(getParent());
        transparent_background.setChecked(isTransparent);
        transparent_background.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WidgetTransparencyPreference.save(getParent(), isChecked);
                onSubtitleChanged();
            }
        });
        // A tap on the row toggles the checkbox and so runs the listener above.
        section_transparent_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transparent_background.toggle();
            }
        });

        // Fills in the subtitle for the restored value. Unlike the creation path in ShowDate, this
        // also notifies the change callback.
        onSubtitleChanged();
    }

    /**
     * Called when the preference changes.
     */
    public void onSubtitleChanged() {
        // The stored value, not the checkbox, picks the text: true gives the checked subtitle and
        // false the unchecked one.
        boolean isTransparent = WidgetTransparencyPreference.load(getParent());
        String subTitle = getParent().getString(isTransparent ? R.string.fragment_preferences_transparent_background_subtitle_checked : R.string.fragment_preferences_transparent_background_subtitle_unchecked);
        subtitle_transparent_background.setText(subTitle);

        if (preferenceChangeListener!=null) {
            preferenceChangeListener.onPreferenceChanged();
        }
    }
}
