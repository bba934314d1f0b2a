/*
 * Converts lookup keys between a set and a JSON array string. toSet wraps a single key and skips
 * it when it is null or empty.
 */
package com.britevex.contacts2.data.android;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class LookupKeys {
    public static Set<String> toSet(String lookupKey) {
        Set<String> result = new HashSet<String>();
        if ((lookupKey!=null) && (lookupKey.length()!=0)) {
            result.add(lookupKey);
        }
        return result;
	}

	public static String toString(Set<String> lookupKeys) {
        JSONArray jsonArray = new JSONArray();

        if (lookupKeys!=null) {
            for(String lookupKey: lookupKeys) {
                jsonArray.put(lookupKey);
            }
        }

        // A null or empty set gives "[]", and the set {"a"} gives ["a"].
        String result = jsonArray.toString();
        return result;
	}

	public static Set<String> fromString(String lookupKeys) {
        Set<String> result = new HashSet<String>();

        if (lookupKeys!=null) {
            try {
                JSONArray lookupKeysJSON = new JSONArray(lookupKeys);

                for(int i=0; i<lookupKeysJSON.length(); i++) {
                    result.add(lookupKeysJSON.getString(i));
                }
            } catch (JSONException ignored) {}
        }

        return result;
	}

}
