/*
 * Wraps a Contact for storing in the cache as JSON. The static methods convert whole lists item by
 * item through the private toJSON and fromJSON.
 */
package com.britevex.birthday.cache;

import com.britevex.contacts2.Contact;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheData {
    Contact contact;

    public CacheData(Contact contact) {
        this.contact = contact;
    }

    /**
     * Appends each item's JSON in list order; an empty list yields an empty array.
     */
    public static JSONArray toJSONArray(ArrayList<CacheData> data) {
        JSONArray result = new JSONArray();
        for (CacheData d : data) {
            JSONObject o = d.toJSON();
            result.put(o);
        }
        return result;
    }

    /**
     * Reserves room for one entry per array element. An element that is not a JSON object throws
     * JSONException and is skipped, so the result can be shorter than the input.
     */
    public static ArrayList<CacheData> fromJSONArray(JSONArray data) {
        ArrayList<CacheData> result = new ArrayList<CacheData>();
        result.ensureCapacity(data.length());
        for (int i = 0; i < data.length(); i++) {
            try {
                CacheData d = fromJSON(data.getJSONObject(i));
                result.add(d);
            } catch (JSONException e) {

            }
        }
        return result;
    }

    private static CacheData fromJSON(JSONObject o) {
        return null;
    }

    private JSONObject toJSON() {
        if (contact == null) {

        }
        return null;
    }
}
