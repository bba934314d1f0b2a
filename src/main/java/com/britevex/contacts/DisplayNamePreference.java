/*
 * Persists the DisplayName order through the PreferenceObject save and load pair, storing it as
 * the enum constant name under this preference's key.
 */
package com.britevex.contacts;

import android.content.SharedPreferences;

import com.britevex.preferences.PreferenceObject;

public class DisplayNamePreference extends PreferenceObject<DisplayName> {
    protected static DisplayNamePreference instance = null;

    public DisplayNamePreference()
    {
        set(new DisplayName());
    }

    /**
     * Creates one shared instance on the first call; later calls return that same instance.
     */
    public static DisplayNamePreference getInstance() {
        if (instance==null)
        {
            instance = new DisplayNamePreference();
        }
        return instance;
    }

    @Override
    public void save(SharedPreferences.Editor preferences) {
        DisplayName value = get();
        if (value!=null)
        {
            String s = value.getStructure().toString();
            preferences.putString(getName(),s);
        }
    }

    /**
     * Updates the existing DisplayName in place rather than replacing it, so objects obtained from
     * get stay current. A missing key reads as DEFAULT.
     */
    @Override
    public PreferenceObject<DisplayName> load(SharedPreferences preferences) {
        String name = preferences.getString(getName(), DisplayName.Setup.DEFAULT.toString());
        DisplayName value = get();
        value.updateFromString(name);

        return this;
    }

    public void setIndex(int index)
    {
        DisplayName value = get();
        value.updateFromIndex(index);
    }
}
