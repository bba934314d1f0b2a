/*
 * Persists a set of friend ids as a JSON string. selectedToJSON wraps the ids in an array under
 * the "Selected" key, and save writes that text to both preference stores. load picks the
 * old-style store when it holds the key, and otherwise uses the newer one. It then parses the text
 * back into a new HashSet through selectedFromJSON, and returns an empty set for the default "{}"
 * or for text that fails to parse.
 */
package com.britevex.contacts2.preferences;

import android.content.Context;

import com.britevex.base.LogEx;
import com.britevex.base.Preferences;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectedFriendsPreference {
    public static final String KEY = "com.britevex.fb.preferences.SelectedFriendsPreference";
    public static final String DEFAULT = "{}";

    protected static final String SELECTED = "Selected";

    public static void save(Context context, HashSet<Long> selected)
    {
        // For ids 12 and 34 this produces {"Selected":[12,34]}; the order follows HashSet
        // iteration and is not fixed.
        JSONObject json = selectedToJSON(selected);
        String value = json.toString();
        Preferences.putStringInBothPreferences(context,KEY,value);

    }

    public static HashSet<Long> load(Context context)
    {
        String value;
        // Checks the old-style store first, so its value wins whenever that key exists there.
        if(Preferences.oldStylePreferenceExists(context,KEY)) {
            value = Preferences.getStringForPreferenceObject(context,KEY,DEFAULT);
        }
        else
        {
            value = Preferences.getString(context,KEY,DEFAULT);
        }

        HashSet<Long> selected = new HashSet<Long>();
        selectedFromJSON(value,selected);
        return selected;
    }

    public static void clear(Context context)
    {
        Preferences.remove(context,KEY);
    }

    /**
     * An empty set still gives {"Selected":[]}, not DEFAULT, so it is parsed on load rather than
     * taking the early return.
     */
    public static JSONObject selectedToJSON(HashSet<Long> selected) {
        JSONObject json = new JSONObject();
        JSONArray jsonSelections = new JSONArray();
        for(Long friendId: selected) {
            jsonSelections.put(friendId);
        }
        try {
            json.put(SELECTED,jsonSelections);
        } catch (JSONException e) {
            LogEx.e(SelectedFriendsPreference.class.getName(), e);
        }

        return json;
    }

    /**
     * Fills the caller's set in place, and clears it first so leftover ids never mix with the
     * parsed ones.
     */
    public static void selectedFromJSON(String jsonData, HashSet<Long> selected)
    {
        selected.clear();
        // Exact "{}" returns at once. Other text without a "Selected" array makes getJSONArray
        // throw, which is logged, and the set stays empty.
        if(jsonData.equals(DEFAULT)) return;

        try {
            JSONObject json = new JSONObject(jsonData);

            JSONArray jSelected = json.getJSONArray(SELECTED);
            // If getLong fails partway through, the ids added before the bad entry stay in the
            // set, because the catch only logs.
            for(int i=0; i<jSelected.length();++i) {
                long selection = jSelected.getLong(i);
                selected.add(selection);
            }
        }
        catch(JSONException e)
        {
            LogEx.e(SelectedFriendsPreference.class.getName(),e);
        }
    }
}
