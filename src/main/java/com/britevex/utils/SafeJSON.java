/*
 * Reads values out of org.json objects and arrays without letting a JSONException or a null
 * container reach the caller. Each getter catches the failure, logs it through
 * com.britevex.base.LogEx, and returns a fallback: a new empty array or object, an empty string,
 * or the caller's default. Results can therefore be chained without null checks.
 */
package com.britevex.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeJSON
{
    /**
     * A null object gives an empty array without logging; a missing key or a non-array value is
     * logged and also gives an empty array.
     */
    public static JSONArray getArray(JSONObject profiles, String key) {
        JSONArray result;

        if (profiles == null)
            result = new JSONArray();
        else
        {
            try
            {
                result = profiles.getJSONArray(key);
            } catch (JSONException e)
            {
                com.britevex.base.LogEx.e(SafeJSON.class.getName(), e);
                result = new JSONArray();
            }

        }
        return result;
    }

    /**
     * A null data object surfaces as a NullPointerException, which is caught; after either caught
     * failure the empty string is returned.
     */
    public static String getString(JSONObject data, String key) {
        String result = "";
        try {
            result = data.getString(key);

            // A value whose text is exactly null is mapped to the empty string, so callers get
            // empty text instead of the word null.
            if (result.equals("null"))
                result = "";
        } catch (JSONException e) {
            com.britevex.base.LogEx.e(SafeJSON.class.getName(), e);
        } catch (NullPointerException e) {
            com.britevex.base.LogEx.e(SafeJSON.class.getName(), e);
        }
        return result;
    }

    public static JSONObject get(JSONArray array, int i) {
        JSONObject result;
        // A null array, or an index at or past the end, returns an empty object without logging; a
        // non-object element, such as a number at index 2 of a three-item array, is logged.
        if (array == null)
            result = new JSONObject();
        else
        if (i >= array.length())
            result = new JSONObject();
        else
            try {
                result = array.getJSONObject(i);
            } catch (JSONException e) {
                com.britevex.base.LogEx.e(SafeJSON.class.getName(), e);
                result = new JSONObject();
            }

        return result;
    }

    public static boolean getBool(JSONObject data, String key, boolean defaultValue) {
        boolean result = defaultValue;
        try {
            result = data.getBoolean(key);
        } catch (JSONException e) {
            com.britevex.base.LogEx.e(SafeJSON.class.getName(), e);
        } catch (NullPointerException e) {
            com.britevex.base.LogEx.e(SafeJSON.class.getName(), e);
        }
        return result;
    }

    /**
     * org.json coerces numeric strings and doubles here, so a stored "7" or 7.9 yields 7; anything
     * else returns defaultValue.
     */
    public static int getInt(JSONObject data, String key, int defaultValue) {
        int result = defaultValue;
        try {
            result = data.getInt(key);
        } catch (JSONException e) {
            com.britevex.base.LogEx.e(SafeJSON.class.getName(), e);
        } catch (NullPointerException e) {
            com.britevex.base.LogEx.e(SafeJSON.class.getName(), e);
        }
        return result;
    }

    public static JSONObject getObject(JSONObject profiles, String key) {
        JSONObject result;

        if (profiles == null)
            result = new JSONObject();
        else
        {
            try
            {
                result = profiles.getJSONObject(key);
            } catch (JSONException e)
            {
                com.britevex.base.LogEx.e(SafeJSON.class.getName(), e);
                result = new JSONObject();
            }

        }
        return result;
    }
}
