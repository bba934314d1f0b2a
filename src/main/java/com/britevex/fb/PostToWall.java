/*
 * Posts a message to a friend's Facebook feed in the background, and turns the reply into a
 * PostToWallResult. doInBackground calls the static postOnFriendsWall, which can also be called
 * directly. postOnFriendsWall sends reply objects without a matching id to dealWithErrors, which
 * sorts errors into login errors and other errors. FB_MockData flags can skip the network or
 * supply canned replies.
 */
package com.britevex.fb;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.facebook.android.Facebook;
import com.britevex.utils.LogEx;

import org.json.JSONException;
import org.json.JSONObject;

public class PostToWall extends AsyncTask<Void, Void, PostToWallResult>
{
	Facebook facebook;
	String msg;
	String toID;
	String description;
	Context context;
	
	/**
	 * Static, so one value is shared by all instances and callers.
	 */
	static String errorMessage = "";
	
	public PostToWall(Facebook facebook, String msg, String toID, String description, Context context)
	{
		this.context = context;
		this.facebook = facebook;
		this.msg = msg;
		this.toID = toID;
		this.description = description;
	}

	@Override
	protected PostToWallResult doInBackground(Void... params)
	{
		PostToWallResult result = new PostToWallResult();
		try
		{
			result = postOnFriendsWall(facebook,msg, toID, description,getContext());
		}
		catch (Exception e)
		{
			// On any exception, the task is cancelled and the default result is returned, with
			// succeeded false and an empty message.
			cancel(true);
		}
		return result;
	}

	private Context getContext()
	{
		return this.context;
	}
	
	public static PostToWallResult postOnFriendsWall(Facebook facebook, String msg, String toID, String description, Context context)
	{
		PostToWallResult result = new PostToWallResult();
		
		if (FB_MockData.useFacebookMockup==true)
		{
			// In full mockup mode, the post is only recorded and reported as a success, and
			// neither the session nor the network is touched.
			FB_MockData.setPostToWallMessage(msg,toID,description);
			result.succeeded = true;
			result.message = "Facebook mockup enabled - Post to Wall does not post";
			LogEx.e(PostToWall.class, result.message);
			return result;
		}
		
		boolean provideResponses = FB_MockData.provideResponses;
		try
		{
			// With canned responses, the session check is skipped, so the mock reply is processed
			// even when logged out.
			if (facebook.isSessionValid() || provideResponses)
			{
				Bundle parameters = new Bundle();
				parameters.putString("message", msg);
				parameters.putString("description", description);
				String response;
				if (provideResponses)
				{
					response = FB_MockData.getQueryResult();
				}
				else
				{
					response = facebook.request(toID + "/feed", parameters, "POST");
				}
				
				LogEx.d(PostToWall.class, response, context);
				if (response == null)
				{
					result.message = "Could not reach Facebook. Are you connected to the internet?";
					return result;
				}
				if ("false".equals(response))
				{
					result.message = "Facebook denied access.";
					return result;
				}

				JSONObject o = new JSONObject(response);
				// A successful post returns an id that contains the target id, for example
				// "123_456" for toID "123".
				if (o.has("id") && o.getString("id").contains(toID))
				{
					result.message = "";
					result.succeeded = true;
				}
				else
				{
					result = dealWithErrors(result, o, context);
				}
			}
			else
			{
				result.loginError = true;
				result.message = "Session is not valid";
				LogEx.e(PostToWall.class, result.message);
			}
		}
		catch (Exception e)
		{
			LogEx.e(PostToWall.class,e);
			// Any failure, including a reply that is not valid JSON, ends here with the
			// exception's message and no error flags set.
			result.message = e.getMessage();
		}
		return result;
	}

	/**
	 * Fills result from the reply's "error" object, and leaves result unchanged when that key is
	 * missing. An OAuthException clears the stored session and marks a login error. Codes 200 and
	 * 210 then undo that flag, so an OAuthException with code 200 still clears the session but
	 * ends as otherError. If a field is missing, the JSONException is logged, and fields read
	 * before it keep their values.
	 */
	public static PostToWallResult dealWithErrors(PostToWallResult result, JSONObject o, Context context)
	{
		LogEx.e(PostToWall.class, o.toString());
		if (o.has("error"))
		{
			result.message = "";
			JSONObject error;
			try
			{
				error = o.getJSONObject("error");
				result.message = error.getString("message");
				String type = error.getString("type");
				result.code = error.getInt("code");
				if (type.equals("OAuthException"))
				{
					SessionStore.clear(context);
					result.loginError = true;
				}
				
				if (result.code != 0)
				{
					if (result.code==200 || result.code == 210) // these codes are not treated as login errors
					{
						result.loginError=false;
					}
					if (!result.loginError)
					{
						result.otherError = true;
					}
				}
			}
			catch (JSONException e)
			{
				LogEx.e(PostToWall.class,e);
			}
		}
		return result;
	}

	public static String getErrorMessage()
	{
		return errorMessage;
	}

	public static void setErrorMessage(String errorMessage)
	{
		PostToWall.errorMessage = errorMessage;
	}
}
