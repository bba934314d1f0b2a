/*
 * Persists the cache list in a private SharedPreferences file. setData stores the list as a JSON
 * string under Values and the save time under Date. getData parses Values back through
 * CacheData.fromJSONArray. With a null context, get and getEditor return null, which getData turns
 * into an empty list and setData into doing nothing.
 */
package com.britevex.birthday.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.base.LogEx;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;

public class CacheFile {
    private static final String CACHE_FILE_NAME = "CacheFile";
    private static final String DATE = "Date";
    private static final String VALUES = "Values";

    public static ArrayList<CacheData> getData(Context context) {
        ArrayList<CacheData> result = new ArrayList<CacheData>();

        SharedPreferences pref = get(context);
        if (pref == null) return result;

        // The "[]" default makes a file that was never written parse to an empty array.
        String valueString = pref.getString(VALUES, "[]");

        try {
            JSONArray array = new JSONArray(valueString);
            result = CacheData.fromJSONArray(array);

        } catch (JSONException e) {
            // On malformed JSON the error is logged, and the empty list created at the start is
            // returned.
            LogEx.d(CacheData.class, e.getMessage(), context);
        }

        return result;
    }

    public static void setData(Context context, ArrayList<CacheData> data) {
        SharedPreferences.Editor edit = getEditor(context);

        if (edit != null) {

            edit.putString(VALUES, CacheData.toJSONArray(data).toString());

            // The save time is stored as epoch milliseconds taken from a Joda DateTime.
            DateTime time = new DateTime();
            long now = time.getMillis();
            edit.putLong(DATE, now);

            // commit() writes synchronously before returning; its boolean result is not checked.
            edit.commit();
        }
    }


    protected static SharedPreferences get(Context context) {
        if (context == null) return null;
        return context.getSharedPreferences(CACHE_FILE_NAME, Context.MODE_PRIVATE);
    }

    protected static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences pref = get(context);
        if (pref == null) return null;
        return pref.edit();
    }

}
