/*
 * Seek bar for the widget's name font size. It loads the stored value, limits the bar to
 * MAX_VALUE, and on every progress change shows the number, saves it and notifies the optional
 * listener.
 */
package com.britevex.birthdayviewer.widget.activities;

import android.widget.SeekBar;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.birthdayviewer.widget.preferences.WidgetFontSizeNamePreference;

public class FontSizeName extends LocalFragment
{
    public FontSizeName(MockedFragmentActivity parent, PreferenceChanged preferenceChangeListener) { super(parent); this.preferenceChangeListener=preferenceChangeListener;}

    protected SeekBar seekBar;
    protected TextView value;

    protected PreferenceChanged preferenceChangeListener;

    @Override
    public void onCreate() {

        seekBar = (SeekBar) getParent().findView(R.id.defineFontSizeName);
        value = (TextView) getParent().findView(R.id.defineFontSizeNameValue);

        int progress = WidgetFontSizeNamePreference.load(getParent());

        // The maximum is set before the progress, because setProgress clamps to the current
        // maximum.
        seekBar.setMax(WidgetFontSizeNamePreference.MAX_VALUE);

        // The progress is set before the listener is attached, so the initial value is not saved
        // or reported.
        seekBar.setProgress(progress);
        value.setText(Integer.toString(progress));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so every step during a drag is saved and reported to the
                // listener.
                value.setText(Integer.toString(progress));
                WidgetFontSizeNamePreference.save(getParent(), progress);
                if (preferenceChangeListener!=null) preferenceChangeListener.onPreferenceChanged();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
