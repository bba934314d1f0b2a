/*
 * Persists the list of imported Facebook friends as a single JSON string preference stored under
 * the object's name. save converts the in-memory list with FriendCache and puts it into the editor
 * without committing. load reads the string, defaulting to an empty JSON object, and passes the
 * current list to FriendCache.friendsFromJSON. getInstance exposes one shared, lazily created
 * instance.
 */
package com.britevex.fb.preferences;

import android.content.SharedPreferences;

import com.britevex.fb.FacebookFriend;
import com.britevex.fb.FriendCache;
import com.britevex.preferences.PreferenceObject;

import java.util.ArrayList;

import org.json.JSONObject;

public class   FacebookFriendsPreference extends PreferenceObject<ArrayList<FacebookFriend>>
{
    static FacebookFriendsPreference singleton = null;

    public static synchronized FacebookFriendsPreference getInstance()
    {
        if (singleton==null)   singleton = new FacebookFriendsPreference();
        return singleton;
    }

    public FacebookFriendsPreference()
    {
        set(new ArrayList<FacebookFriend>());
    }

    @Override
    public void save(SharedPreferences.Editor edit)
    {
        ArrayList<FacebookFriend> friends = get();
        JSONObject root = FriendCache.friendsToJSON(friends);
        String encoded = root.toString();
        edit.putString(getName(),encoded);
    }

    @Override
    public PreferenceObject<ArrayList<FacebookFriend>> load(SharedPreferences settings)
    {
        // The "{}" default means a preference that was never saved is read as an empty JSON
        // object.
        String encoded = settings.getString(this.getName(),"{}");
        // The existing list object is passed to friendsFromJSON and then set back, so the same
        // list instance stays in place.
        ArrayList<FacebookFriend> friends = get();
        FriendCache.friendsFromJSON(encoded,friends);
        set(friends);
        return this;
    }

    public boolean hasFriends()
    {
        return get().size()>0;
    }

    /**
     * Empties only the in-memory list; nothing is written until save is called.
     */
    public void clear()
    {
        get().clear();
    }
}
