/*
 * Binds a checkbox whose checked state is the photo-selection preference's preferFacebook value.
 * Each change saves the value, requests a refresh and rewrites the subtitle from storage. Tapping
 * the section toggles the checkbox through the same listener.
 */
package com.britevex.birthday.activities.preferences;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;
import com.britevex.contacts.db.Refresh;
import com.britevex.contacts2.preferences.PhotoSelectionPreference;

public class PhotoSelection extends LocalUserInterface {
    CompoundButton checkBox;
    TextView subtitle;
    
    public PhotoSelection(StartSubTask parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        checkBox = (CompoundButton) getParent().findView(R.id.photoSelection);
        subtitle = (TextView) getParent().findView(R.id.subtitle_photoSelection);

        // The state is set before the listener is attached, so this initial setChecked does not
        // save or refresh.
        checkBox.setChecked(PhotoSelectionPreference.preferFacebook(getParent()));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PhotoSelectionPreference.save(getParent(), isChecked);
                Refresh.requested();
                // The subtitle reads the stored value, so it has to run after the save.
                onUpdateSubtitle();
            }
        });

        View section = getParent().findView(R.id.photoSelectionSection);
        section.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                checkBox.toggle();
            }
        });

        // Sets the initial subtitle, because the listener did not run for the initial state.
        onUpdateSubtitle();    
    }

    protected void onUpdateSubtitle() {
        boolean isChecked = PhotoSelectionPreference.preferFacebook(getParent());
        // Picks the enabled or disabled subtitle text from the stored flag, not from the checkbox.
        CharSequence sequence = isChecked ?
                getParent().getText(R.string.fragment_preferences_contact_photo_selection_subtitle_enabled) :
                getParent().getText(R.string.fragment_preferences_contact_photo_selection_subtitle_disabled);

        subtitle.setText(sequence);
    }

}
