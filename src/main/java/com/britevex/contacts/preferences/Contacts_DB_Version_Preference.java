/*
 * Integer preference holding the contacts database version, shared through a lazily created
 * singleton. It starts at 1, is read from SharedPreferences by load and is written by save.
 */
package com.britevex.contacts.preferences;

import android.content.SharedPreferences;

import com.britevex.preferences.PreferenceObject;

public class Contacts_DB_Version_Preference extends PreferenceObject<Integer>
{
    static Contacts_DB_Version_Preference singleton = null;

    public static synchronized Contacts_DB_Version_Preference getInstance() {
        if ( singleton == null ) singleton = new Contacts_DB_Version_Preference();
        return singleton;
    }

    public Contacts_DB_Version_Preference()
    {
        set(new Integer(1));

    }

    /**
     * Commits the editor itself, so each save is persisted at once.
     */
    @Override
    public void save(SharedPreferences.Editor edit) {
        int version = get();
        edit.putInt(getName(), version);
        edit.commit();
    }

    @Override
    public PreferenceObject<Integer> load( SharedPreferences settings) {
        // An absent key loads as 0, not the constructor's 1.
        int numFriends = settings.getInt(getName(), 0);
        set(numFriends);
        return this;
    }


    public int getVersion()
    {
        return get().intValue();
    }


}
