/*
 * Sends FQL queries to the Facebook REST endpoint, or takes a canned response from FB_MockData,
 * and parses the reply as a JSON array. queryFriendsFor builds the query text for the current
 * user's friends.
 */
package com.britevex.fb;

import android.os.Bundle;

import com.facebook.android.Facebook;
import com.facebook.android.Util;
import com.britevex.utils.LogEx;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;

public class FacebookQuery
{
	Facebook facebook = null;
	
	public FacebookQuery(Facebook facebook)
	{
		this.facebook = facebook;
	}
	
	public JSONArray query(String query) throws FacebookSessionInvalidException
	{
		JSONArray result = new JSONArray();
		// Most failures are logged and produce this empty array, so callers cannot tell "no rows"
		// from an error. Only the session case below throws.
		if (query == null) return result;
		
		Bundle b = new Bundle();
		b.putString("access_token", facebook.getAccessToken());
		b.putString("query", query);
		b.putString("format", "JSON");

		String json = "";
		try
		{
			if (FB_MockData.provideResponses)
			{
				json = FB_MockData.getQueryResult();			
			}
			else
			{
				String url = "https://api.facebook.com/method/fql.query";
				json = Util.openUrl(url, "GET", b);
			}
			
			result = new JSONArray(json);
		}
		catch (MalformedURLException e)
		{
			LogEx.e(FacebookQuery.class.getName(),e);
		}
		catch (IOException e)
		{

			LogEx.e(FacebookQuery.class.getName(),json);
			LogEx.e(FacebookQuery.class.getName(),e);

		}
		catch (JSONException e)
		{
			// When the session is invalid, the reply is a JSON error object rather than an array.
			// That case is detected from the parser's message, and the raw reply is passed on in
			// the exception. Any other JSONException is dropped without logging.
			if ( (e.getMessage()!=null) && (e.getMessage().contains("of type org.json.JSONObject cannot be converted to JSONArray")))
			{
				throw new FacebookSessionInvalidException(json);
			}
		}
		catch (OutOfMemoryError e)
		{
			LogEx.e(FacebookQuery.class.getName(),e);
		}
		catch (NullPointerException e)
		{
			LogEx.e(FacebookQuery.class.getName(),e);
		}
		return result;
	}

	/**
	 * Joins the column names with commas. For example, {"uid","name"} gives "SELECT uid, name FROM
	 * user WHERE uid IN (...)". The subquery limits rows to friends of me().
	 */
	public final static String queryFriendsFor(String[] values)
	{
		StringBuilder queryString = new StringBuilder("SELECT ");
		boolean isFirst = true;
		for (String s:values)
		{
			if (isFirst)
			{
				isFirst=false;
			}
			else
			{
				queryString.append(", ");
			}
			queryString.append(s);
		}
		queryString.append(" FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me())");
		
		return queryString.toString();
	}
	

}
