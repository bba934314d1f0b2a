/*
 * Sends a request through the given session and always returns a JSONObject: a null session, a
 * malformed URL, an I/O error or an unparseable response each yields an empty object, and errors
 * are logged.
 */
package com.britevex.fb;

import com.facebook.android.Facebook;
import com.britevex.utils.LogEx;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeFacebookRequest {
	
	/**
	 * Callers cannot tell a failure from an empty reply, because both come back as an object with
	 * no keys.
	 */
	public static JSONObject request(Facebook facebook, String request) {
		JSONObject result = null;
		if (facebook==null) result = new JSONObject();
		else {
		try {
			String jsonString = facebook.request(request);
			result = new JSONObject(jsonString);
		} catch (MalformedURLException e) {
			LogEx.e(SafeFacebookRequest.class.getName(), e);
        	result = new JSONObject();
        } catch (IOException e) {
			LogEx.e(SafeFacebookRequest.class.getName(), e);
        	result = new JSONObject();
        } catch (JSONException e) {
			LogEx.e(SafeFacebookRequest.class.getName(), e);
        	result = new JSONObject();
        }
		}
		return result;
	}
	
}
