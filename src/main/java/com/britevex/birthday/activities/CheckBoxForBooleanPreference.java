/*
 * Keeps one checkbox in step with a Boolean preference. onCreate loads the stored value into the
 * box, and each later toggle writes the new value and saves it at once. If the layout has no view
 * with the given id, nothing is loaded and no listener is attached.
 */
package com.britevex.birthday.activities;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;
import com.britevex.preferences.PreferenceObject;

public class CheckBoxForBooleanPreference extends LocalUserInterface {
    /**
     * The preference and view id are fixed at construction; onCreate must run after the parent's
     * layout exists, or the view lookup finds nothing.
     */
    PreferenceObject<Boolean> preference;
    int resourceId;

    public CheckBoxForBooleanPreference(StartSubTask parent, PreferenceObject<Boolean> preference, int resourceId) {
        super(parent);
        this.preference = preference;
        this.resourceId = resourceId;
    }

    @Override
    public void onCreate() {
        CheckBox checkBox = (CheckBox) getParent().findView(resourceId);
        if (checkBox!=null) {
            preference.load(getParent());
            boolean isChecked = preference.get();
            checkBox.setChecked(isChecked);

            // The listener is attached after setChecked, so showing the initial value is not
            // written back as a change.
            checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    preference.set(isChecked);
                    preference.save(getParent());
                }
            });
        }
    }
}
