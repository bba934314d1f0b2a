/*
 * Converts a set of lookup keys to and from a JSON array string so the set can be stored as one
 * text value.
 */
package com.britevex.contacts;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class LookupKeys {
    /**
     * A null set is written as an empty JSON array.
     */
    public static String toString(Set<String> lookupKeys) {
        JSONArray array = new JSONArray();
        if (lookupKeys!=null)
        {
            for (String s : lookupKeys)
            {
                array.put(s);
            }
        }

        String result = array.toString();
        return result;
    }

    /**
     * Null input or unparsable JSON yields an empty set instead of an exception. Duplicate entries
     * collapse because the result is a set.
     */
    public static Set<String> fromString(String lookupKeys) {
        Set<String> result = new HashSet<String>();
        if (lookupKeys!=null)
        {
            try {
                JSONArray array = new JSONArray(lookupKeys);
                for (int i=0;i<array.length();i++)
                {
                    result.add(array.getString(i));
                }
            } catch (JSONException e) {
                // We have no valid lookup keys.
            }
        }

        return result;
    }
}
