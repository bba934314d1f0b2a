/*
 * Boolean preference for whether the widget shows photos, defaulting to true. One shared instance
 * comes from getInstance, and load and save move the value to and from SharedPreferences under the
 * key from getName.
 */
package com.britevex.contacts;

import android.content.SharedPreferences;

import com.britevex.preferences.PreferenceObject;

public class WidgetShowPhotoPreference extends PreferenceObject<Boolean> {

    static WidgetShowPhotoPreference singleton = null;

    public static synchronized WidgetShowPhotoPreference getInstance() {
        if ( singleton == null ) singleton = new WidgetShowPhotoPreference();
        return singleton;
    }

    public WidgetShowPhotoPreference()
    {
        super();
        set(new Boolean(true));
    }


    public WidgetShowPhotoPreference(boolean showPhoto)
    {
        super();
        this.set(new Boolean(showPhoto));
    }


    /**
     * Only puts the value; committing the editor is left to the caller.
     */
    @Override
    public void save(SharedPreferences.Editor edit) {
        edit.putBoolean(getName(),this.get().booleanValue());

    }

    @Override
    public WidgetShowPhotoPreference load( SharedPreferences settings) {
        // An absent key reads as true, matching the no-argument constructor.
        boolean value = settings.getBoolean(getName(), true);
        set(new Boolean(value));

        return this;
    }

    public void set(boolean value) {
        this.set(new Boolean(value));
    }
}
