/*
 * Copies a JSONArray into a String array of the same length, element by element, passing on any
 * JSONException from getString.
 */
package com.britevex.utils;

import org.json.JSONArray;
import org.json.JSONException;

public class JSONUtils
{
    public static String[] toStringArray(JSONArray a) throws JSONException {
        String[] result = new String[a.length()];
        for (int i = 0; i < a.length(); i++)
            result[i] = a.getString(i);
        return result;
    }
}
