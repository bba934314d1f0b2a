/*
 * Binds a checkbox and a text field to two stored filter settings: whether the default text is
 * used, and a user-defined replacement text. Both are loaded before any listener is attached, so
 * restoring them saves nothing. After that, every edit of the field and every toggle is saved at
 * once. The subtitle inserts the default text into its message, and the field is shown only while
 * the checkbox is unchecked. No change callback is taken or notified.
 */
package com.britevex.birthdayviewer.widget.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.birthdayviewer.widget.preferences.WidgetFilterUseDefaultTextPreference;
import com.britevex.birthdayviewer.widget.preferences.WidgetFilterUserDefinedTextPreference;
import com.britevex.utils.TextUtils;

/**
 * Shows the checkbox that allows to configure whether the user's text to replace the default text filter should be used.
 */
public class WidgetFilterDefaultText extends LocalFragment {
    protected CompoundButton checkbox;
    protected View section;
    protected TextView subtitle;
    protected EditText editText;

    public WidgetFilterDefaultText(MockedFragmentActivity parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        checkbox = (CompoundButton) getParent().findView(R.id.useDefaultText);
        section = getParent().findView(R.id.section_defaultText);
        subtitle = (TextView) getParent().findView(R.id.subtitle_useDefaultText);
        editText = (EditText) getParent().findView(R.id.editDefaultText);

        boolean isChecked = WidgetFilterUseDefaultTextPreference.load(getParent());
        String userDefinedText = WidgetFilterUserDefinedTextPreference.load(getParent());

        // Setting the text before adding the watcher keeps the initial load from being written
        // back.
        editText.setText(userDefinedText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String userDefinedText = s.toString();
                WidgetFilterUserDefinedTextPreference.save(getParent(), userDefinedText);

            }
        });

        checkbox.setChecked(isChecked);

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WidgetFilterUseDefaultTextPreference.save(getParent(), isChecked);
                onSubtitleChanged();
            }
        });

        section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkbox.toggle();
            }
        });

        onSubtitleChanged();
    }

    public void onDestroy() {
        // Drops focus from the text field; the watcher has already saved the text on each edit.
        editText.clearFocus();
    }

    /**
     * Called when the state of the preference changes.
     */
    public void onSubtitleChanged() {
        boolean isChecked = WidgetFilterUseDefaultTextPreference.load(getParent());
        String subTitle = getParent().getString(isChecked ?
                R.string.fragment_preferences_widget_filter_use_default_text_subtitle_checked :
                R.string.fragment_preferences_widget_filter_use_default_text_subtitle_unchecked);
        String defaultText = getParent().getString(R.string.widget_preferences_upcoming_events_none);

        // The string for the current state is passed to replaceParam with the key "text" and the
        // default text as the value.
        subTitle = TextUtils.replaceParam("text", defaultText, subTitle);

        subtitle.setText(subTitle);

        // For example, checked hides the field with GONE, which also frees its layout space, while
        // unchecked shows it for entering a custom text.
        int visibility = isChecked ? View.GONE : View.VISIBLE;
        editText.setVisibility(visibility);
    }
}
