/*
 * Stores the count of imported Facebook friends as an int preference that starts at zero. Unlike
 * the friends-list preference, save commits the editor itself, and load falls back to 0 when
 * nothing is stored. getInstance returns one shared, lazily created instance.
 */
package com.britevex.fb.preferences;

import android.content.SharedPreferences;

import com.britevex.preferences.PreferenceObject;

/**
 * Number of the Facebook friends that were imported.
 */
public class NumberOfFriendsPreference  extends PreferenceObject<Integer>
{
    static NumberOfFriendsPreference singleton = null;

    public static synchronized NumberOfFriendsPreference getInstance()
    {
        if (singleton==null)   singleton = new NumberOfFriendsPreference();
        return singleton;
    }

    public NumberOfFriendsPreference()
    {
        set(new Integer(0));
    }

    @Override
    public void save(SharedPreferences.Editor edit)
    {
        int intValue = get();
        edit.putInt(getName(),intValue);
        // Committing here writes the value at once, whether or not the caller commits the editor
        // later.
        edit.commit();
    }

    @Override
    public PreferenceObject<Integer> load(SharedPreferences settings)
    {
        int intValue = settings.getInt(getName(),0);
        set(intValue);
        return this;
    }

    public boolean hasFriends()
    {
        // Only a positive count means friends exist; zero or a negative value returns false.
        return get()>0;
    }

}
