/*
 * Binds a seek bar and a number label to the stored subtitle font size for the widget. onCreate
 * reads the saved value and shows it on both views. It then attaches a listener that writes each
 * new position back and notifies the optional change callback.
 */
package com.britevex.birthdayviewer.widget.activities;

import android.widget.SeekBar;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.birthdayviewer.widget.preferences.WidgetFontSizeSubtitlePreference;

/**
 * Shows a seek bar that allows to configure the "subtitle" font size in the widget view.
 * Loads and stores the chosen value in the application's settings.
 */
public class FontSizeSubtitle extends LocalFragment {
    protected SeekBar seekBar;
    protected TextView value;
    protected PreferenceChanged preferenceChangeListener;

    public FontSizeSubtitle(MockedFragmentActivity parent, PreferenceChanged preferenceChangeListener) {
        super(parent);
        this.preferenceChangeListener = preferenceChangeListener;
    }

    @Override
    public void onCreate() {
        seekBar = (SeekBar) getParent().findView(R.id.defineFontSizeSubtitle);
        value = (TextView) getParent().findView(R.id.defineFontSizeSubtitleValue);

        int progress = WidgetFontSizeSubtitlePreference.load(getParent());

        // The maximum is set before the progress because SeekBar clamps the progress to its
        // current maximum, so a stored value above the default maximum of 100 would otherwise be
        // cut down.
        seekBar.setMax(WidgetFontSizeSubtitlePreference.MAX_VALUE);
        seekBar.setProgress(progress);
        value.setText(Integer.toString(progress));

        // The listener is attached only after the initial progress is set, so loading the stored
        // value triggers no save and no change notification.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This runs for every step while dragging and also for programmatic changes, since
                // fromUser is not checked. Each step is saved at once.
                value.setText(Integer.toString(progress));
                WidgetFontSizeSubtitlePreference.save(getParent(), progress);
                if (preferenceChangeListener!=null) {
                    preferenceChangeListener.onPreferenceChanged();
                }
            }
        });

    }
}
