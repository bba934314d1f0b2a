/*
 * Keeps the edit-links checkbox, its subtitle and its section in step with EditLinksPreference.
 * onCreate looks up the three views, shows the stored value, and sends section taps through
 * checkbox.toggle(). As a result, every change reaches the single checked-change listener, which
 * saves the value and updates the subtitle. onUpdateUI also runs once at the end of onCreate, so
 * the subtitle matches before any change.
 */
package com.britevex.birthday.activities.preferences.links;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.birthdayviewer.preferences.EditLinksPreference;

public class EditLinkedContacts extends LocalFragment {
	public EditLinkedContacts(MockedFragmentActivity parent) {
		super(parent);
	}

	/**
	 * These view fields stay null until onCreate assigns them, so onUpdateUI needs onCreate to
	 * have run first.
	 */
	CompoundButton checkbox;
	TextView subtitle;
	View section;
	
	@Override
	public void onCreate() {
		boolean showUI = EditLinksPreference.load(getParent()); 
		
		subtitle = (TextView)getParent().findView(R.id.showUI_subtitle);
		checkbox = (CompoundButton)getParent().findView(R.id.showUI);
		section = (View)getParent().findView(R.id.section_edit);
					
		// The listener is set afterwards, so showing the stored value here does not write it back.
		checkbox.setChecked(showUI);
		
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				EditLinksPreference.save(getParent(), isChecked);
				onUpdateUI(isChecked);
			}
		});

		section.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling the checkbox instead of saving here keeps the listener as the only
				// place that writes the preference.
				checkbox.toggle();
			}
		});
		
		onUpdateUI(showUI);
	}
	
	/**
	 * Loads the disabled subtitle first and replaces it with the enabled one when showUI is true.
	 */
	public void onUpdateUI(boolean showUI) {
		String text = getParent().getString(R.string.fragment_preferences_link_contacts_edit_subtitle_disabled);
		if (showUI) 
			text = getParent().getString(R.string.fragment_preferences_link_contacts_edit_subtitle_enabled);
		subtitle.setText(text);
	}
}
