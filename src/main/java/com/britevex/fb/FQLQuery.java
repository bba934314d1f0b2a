/*
 * Runs FQL queries against the Graph /fql endpoint and builds query strings for the signed-in
 * account, chosen friend fields and friends' profile pictures of one size. query sends the text as
 * the q parameter through the active session, or takes the mock text from FB_MockData when
 * provideResponses is set, then parses the data property as a JSON array. Most failures yield an
 * empty array; a parse error showing an object where an array was expected is raised as
 * FacebookSessionInvalidException carrying the raw text.
 */
package com.britevex.fb;

import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.britevex.utils.TextUtils;
import com.britevex.utils.LogEx;

import org.json.JSONArray;
import org.json.JSONException;

public class FQLQuery {

	/**
	 * Runs an FQL query and returns the resulting data array
	 * @param query String containing the query (FQL)
	 * @return data array of the query, empty if nothing could be read
	 */
	public JSONArray query(String query) throws FacebookSessionInvalidException {

		JSONArray result = new JSONArray();
		// Stays "[]" when the response has no graph object, so the parse below gives an empty
		// array.
		String jsonAsString = "[]";

		if (query == null)
			return result;
		Bundle params = new Bundle();
		params.putString("q", query);
		try {

            if (FB_MockData.provideResponses) {

                jsonAsString = FB_MockData.getQueryResult();

            } else {

                // Uses Session.getActiveSession rather than the session given to the constructor;
                // executeAndWait blocks the calling thread until the reply arrives.
                Request r = new Request(Session.getActiveSession(), "/fql", params, HttpMethod.GET, null);
                Response response = Request.executeAndWait(r);

                GraphObject go = response.getGraphObject();
                if (go != null) {
                    jsonAsString = go.getProperty("data").toString();
                }
            }

			JSONArray data = new JSONArray(jsonAsString);
			result = data;
		} catch (JSONException e) {
			// Every JSON parse failure closes the active session and clears its token, even when
			// no exception is raised afterwards.
			Session session = Session.getActiveSession();
			if (session != null)
				session.closeAndClearTokenInformation();

			// Only this message marks an invalid session; any other parse error falls through and
			// the empty array is returned.
			if ((e.getMessage() != null) && (e.getMessage().contains(FB.Errors.QUERY_CONVERSION_ERROR_STRING)))
				throw new FacebookSessionInvalidException (jsonAsString);
 		} catch (OutOfMemoryError e) {
 			System.gc();
 			LogEx.e(FQLQuery.class.getName(), e);
 		} catch (NullPointerException e) {
 			LogEx.e(FQLQuery.class.getName(), e);
		}
		return result;
	}
	
	Session facebook = null;

	public FQLQuery(Session session) {
		this.facebook = session;
	}
	
	public static final String getAccountInfo() {
		return "SELECT " + FB.User.UID + ", "+FB.User.NAME+", "+FB.User.PIC+
				"  from user " +
				"WHERE " + FB.User.UID + "=me()";
	}
	
	public static final String queryFriendsFor(String[] fields) {
		StringBuilder query = new StringBuilder();
		
		query.append("SELECT ");
		
		boolean isFirst = true;
		// Commas go between fields only: {"uid", "name"} gives "SELECT uid, name FROM user WHERE
		// ...".
		for (String field:fields) {
            if (isFirst)
                isFirst = false;
            else
                query.append(", ");
            query.append(field);
		}
		
		query.append(" FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me())");
		
		return query.toString();
	}

	/**
	 * Builds a query for the profile pictures of all friends with the given size
	 * @param size width and height of the pictures in pixel
	 * @return FQL query
	 */
	public static String queryFriendsForFixedSize (int size)
	{
		// width and height take the same value, so only square pictures of that edge length are
		// selected.
		String pattern = "select id, width, height, url, is_silhouette, real_width, real_height from profile_pic where id IN (SELECT uid2 FROM friend WHERE uid1 = me())" +
				" and width=${size} and height=${size}";
		return TextUtils.replaceParam("size", Integer.toString(size), pattern);
	}


}
