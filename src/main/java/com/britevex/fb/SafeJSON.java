/*
 * Wraps org.json accessors so that missing keys, wrong types and null input give a fallback
 * instead of an exception: an empty array or object, an empty string, or the caller's default.
 * Each caught failure is logged through LogEx. write stores an array as UTF-8 text in a file,
 * deleting any earlier file first.
 */
package com.britevex.fb;

import com.britevex.utils.LogEx;
import com.britevex.utils.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeJSON {

	public static JSONArray getArray (JSONObject data, String field)
	{
		JSONArray result;
		if (data == null)
			result = new JSONArray();
		else
			try
			{
			// getJSONArray throws a JSONException when the key is missing or its value is not an
			// array; the catch turns that into an empty array.
			result = data.getJSONArray(field);
			} catch (JSONException e) {
				LogEx.e(SafeJSON.class.getName(), e);
				result = new JSONArray();
			}
		
		return result;
	}	

	public static String getString (JSONObject data, String field)
	{
		// A null data throws NullPointerException on the call, which is caught, so the empty
		// string is returned.
		String result = "";
		try
		{
			result = data.getString(field);
			// A JSON null can come back as the text "null", so it is mapped to the empty string
			// like a missing field.
			if (result.equals("null")) result = "";
		} catch (JSONException e) {
			LogEx.e(SafeJSON.class.getName(), e);
		} catch (java.lang.NullPointerException e) {
			LogEx.e(SafeJSON.class.getName(), e);
		}
		return result;
	}
	
	public static JSONObject get(JSONArray data, int pos)
	{
		JSONObject result;
		if (data == null)
			result = new JSONObject();
		else if (pos >= data.length())
			result = new JSONObject();
		else
			try
			{
			result = data.getJSONObject(pos);
			} catch (JSONException e) {
				LogEx.e(SafeJSON.class.getName(), e);
				result = new JSONObject();
			}
		
		return result;
	}

	public static JSONObject getObject (JSONObject data, String nodeName)
	{
		JSONObject result;
		if (data == null)
			result = new JSONObject();
		else
			try
			{
			result = data.getJSONObject(nodeName);
			} catch (JSONException e) {
				LogEx.e(SafeJSON.class.getName(), e);
				result = new JSONObject();
			}
		
		return result;
	}

	public static boolean getBool (JSONObject data, String field, boolean defaultValue) {
		boolean result = defaultValue;
		try {
			result = data.getBoolean(field);
		} catch (JSONException e) {
			LogEx.e(SafeJSON.class.getName(), e);
		} catch (java.lang.NullPointerException e) {
			LogEx.e(SafeJSON.class.getName(), e);
		}
		return result;		
	}
	
	public static int getInt (JSONObject data, String field, int defaultValue) {
        int result = defaultValue;
		try {
			// A missing key, a null data or a value that is not a number keeps defaultValue.
			result = data.getInt(field);
		} catch (JSONException e) {
			LogEx.e(SafeJSON.class.getName(), e);
		} catch (java.lang.NullPointerException e) {
			LogEx.e(SafeJSON.class.getName(), e);
		}
		return result;		
	}

    public static boolean write (JSONArray data, File outputFile)
    {
        boolean result;

        // An existing file is deleted first, so the file ends up holding only the new data.
        if (outputFile.exists())
            outputFile.delete();

        try {
			Writer writer = StreamUtils.createUTF8Stream(outputFile);
			String s_data = data.toString();
            writer.append(s_data);
            writer.close();
            result = true;
		} catch (IOException e) {
	        LogEx.e(SafeJSON.class, e);
	        result = false;
		}
        
        return result;
    }
}
