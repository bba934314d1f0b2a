/*
 * Binds the Facebook integration switch to FacebookEnabledPreference. onCreate loads the stored
 * flag into the switch, and each change saves it, updates the subtitle text, shows or hides the
 * facebookActions block and requests a refresh. A tap anywhere on the facebookEnabled row toggles
 * the switch, which goes through the same listener.
 */
package com.britevex.fb.activities;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;
import com.britevex.contacts.db.Refresh;
import com.britevex.fb.preferences.FacebookEnabledPreference;

public class SetupFacebook_Enabled extends LocalUserInterface {
    CompoundButton facebookIntegration;
    View facebookEnabled;
    View facebookActions;
    TextView subtitle;

    public SetupFacebook_Enabled(StartSubTask parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        boolean isFacebookEnabled = FacebookEnabledPreference.load(getParent());

        facebookIntegration = (CompoundButton) getParent().findView(R.id.facebookIntegration);
        facebookEnabled = getParent().findView(R.id.facebookEnabled);
        facebookActions = getParent().findView(R.id.facebookActions);
        subtitle = (TextView) getParent().findView(R.id.subtitle_facebookIntegration);

        // setChecked runs before the listener is attached, so loading the stored value fires
        // neither onCheckedChanged nor Refresh.
        facebookIntegration.setChecked(isFacebookEnabled);
        facebookIntegration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onPreferenceChanged(isChecked);
                Refresh.requested();
            }
        });
        facebookEnabled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookIntegration.toggle();
            }
        });
        facebookEnabled.setClickable(true);
        // Brings the subtitle and the actions visibility in line with the loaded value; this also
        // saves the same value back.
        onPreferenceChanged(isFacebookEnabled);
    }

    protected void onPreferenceChanged(boolean isEnabled) {
        FacebookEnabledPreference.save(getParent(), isEnabled);

        String subtitleText;
        if (isEnabled) {
            subtitleText = getParent().getString(R.string.setup_facebook_enable_subtitle_enabled);
        } else {
            subtitleText = getParent().getString(R.string.setup_facebook_enable_subtitle_disabled);
        }
        subtitle.setText(subtitleText);

        // GONE rather than INVISIBLE, so the hidden actions take no space in the layout.
        int i = (isEnabled) ? View.VISIBLE : View.GONE;
        facebookActions.setVisibility(i);
    }
}
