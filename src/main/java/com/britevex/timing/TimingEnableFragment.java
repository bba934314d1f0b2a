/*
 * Binds the timing checkbox to CaptureTimingPreference. The checkbox starts from the stored value,
 * and each change saves it and then refreshes the subtitle and the list's visibility, both read
 * back from the preference. Tapping the surrounding section toggles the checkbox, which goes
 * through the same listener. onCreate must be called after the parent has set its content view,
 * because it looks up views there.
 */
package com.britevex.timing;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.contacts2.preferences.CaptureTimingPreference;

public class TimingEnableFragment extends LocalFragment {
	
	CompoundButton checkbox;
	View list;
	View section;
	TextView subtitle;

	public TimingEnableFragment(MockedFragmentActivity parent) {
		super(parent);
	}
	
	public void onCreate() {
		list = getParent().findViewById(R.id.timing);
		section = getParent().findView(R.id.showTimingData);
		checkbox = (CompoundButton)getParent().findView(R.id.enableTiming);
		subtitle = (TextView)getParent().findView(R.id.subtitle_enableTimng);
		initSection();
		initCheckbox();
		onSubtitleChanged();
	}

	private void initSection() {
		section.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkbox.toggle();
			}
		});
	}
	
	private void initCheckbox() {
		boolean isEnabled = CaptureTimingPreference.load(getParent());
		// Set before the listener is attached, so the initial value does not trigger a save.
		checkbox.setChecked(isEnabled);
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				CaptureTimingPreference.save(getParent(), isChecked);
				onSubtitleChanged();
			}
		});
	}

	private void onSubtitleChanged() {
		// Reads the saved value back rather than the checkbox, so the display matches what was
		// stored.
		boolean isEnabled = CaptureTimingPreference.load(getParent());
		String text;
		if (isEnabled) {
			text = getParent().getString(R.string.preferences_debugging_timing_subtitle_enabled);
		}
		else {
			text = getParent().getString(R.string.preferences_debugging_timing_subtitle_disabled);
		}
		subtitle.setText(text);
		
		// When capture is off, the list is GONE and takes no space.
		int i = isEnabled?View.VISIBLE:View.GONE;
		list.setVisibility(i);
	}
	
	
	
	
	

}
