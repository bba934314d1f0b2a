/*
 * Binds a checkbox to the show-invisible-contacts preference. Each check change saves the value
 * and requests a contact refresh. Tapping the surrounding section flips the stored value directly
 * and then updates the checkbox to match.
 */
package com.britevex.birthday.activities.preferences;

import android.view.View;
import android.widget.CompoundButton;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;
import com.britevex.birthdayviewer.preferences.InvisibleContactsPreferences;
import com.britevex.contacts.db.Refresh;

public class InvisibleContacts extends LocalUserInterface {

    public InvisibleContacts(StartSubTask parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        // Load has to come before showInvisible() is read for the initial checked state.
        InvisibleContactsPreferences.load(getParent());
        CompoundButton showInvisible = (CompoundButton) getParent().findView(R.id.invisibleContacts);
        showInvisible.setChecked(InvisibleContactsPreferences.showInvisible());
        showInvisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                InvisibleContactsPreferences.save(getParent(), isChecked);
                Refresh.requested();
            }
        });

        View section = getParent().findView(R.id.invisibleContactsSection);
        section.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                togglePreference();
            }
        });

    }


    protected void togglePreference() {
        // Inverts the stored value, not the checkbox state; setChecked below then fires the change
        // listener, which saves the same value again and requests the refresh.
        boolean z = !InvisibleContactsPreferences.showInvisible();
        InvisibleContactsPreferences.save(getParent(), z);

        CompoundButton checkBox = (CompoundButton) getParent().findView(R.id.invisibleContacts);
        checkBox.setChecked(z);
    }
}
