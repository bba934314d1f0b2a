/*
 * Binds a checkbox to the show-photo preference: it starts from the stored value, saves and
 * requests a refresh on each change, and a tap on the section toggles the box through the same
 * listener.
 */
package com.britevex.birthday.activities.preferences;

import android.view.View;
import android.widget.CompoundButton;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;
import com.britevex.contacts.ShowPhotoPreference;
import com.britevex.contacts.db.Refresh;

public class ShowPhoto extends LocalUserInterface {
    CompoundButton checkBox;

    public ShowPhoto(StartSubTask parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        checkBox = (CompoundButton) getParent().findView(R.id.showPhoto);
        // Set before the listener is attached, so the initial state triggers no save or refresh.
        checkBox.setChecked(ShowPhotoPreference.load(getParent()));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ShowPhotoPreference.save(getParent(), isChecked);
                Refresh.requested();
            }
        });
        
        View section = getParent().findView(R.id.showPhotoSection);
        section.setClickable(true);
        section.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // toggle fires the change listener, so section taps save and refresh just like
                // direct checkbox taps.
                checkBox.toggle();
            }
        });
    }

}
