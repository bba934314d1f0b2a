package com.britevex.fb;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.britevex.contacts2.data.local.Friend;
import com.britevex.utils.LogEx;

public class OpenFacebookOnClickListener implements View.OnClickListener {

	public OpenFacebookOnClickListener(Friend friend) {
		this.friend = friend;
	}
	
	Friend friend;
	
	@Override
	public void onClick(View v) {
		final Context context = v.getContext();
		// The web and login fallbacks run only when both app routes failed; getProfileURL must not
		// return null, since equals is called on it.
		if (!openFacebookProfileSucceeded(context,friend))
			if (friend.getProfileURL().equals(""))
				openFacebookApp(context);
			else
				openProfileOnWeb (context, friend.getProfileURL());
	}
	
	private boolean openFacebookProfileSucceeded (Context context, Friend friend) {
		// Each attempt ends in startActivity, so success means that call returned without
		// throwing.
		boolean openProfilePageSucceeded = true;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/" + friend.getUid()));
			context.startActivity(intent);
		} catch (ActivityNotFoundException ignored) {
			openProfilePageSucceeded = false;
		} catch (Exception ignored) {
			openProfilePageSucceeded = false;
		}
		
		// The second route runs only if the URI could not be handled, so at most one profile
		// screen is started.
		if (!openProfilePageSucceeded)
			try {
				// Fall back to the profile activity of the Facebook app
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setClassName("com.facebook.katana", "com.facebook.katana.ProfileTabHostActivity");
				intent.putExtra("extra_user_id", friend.getUid());
				context.startActivity(intent);
	       		openProfilePageSucceeded = true;
			} catch (ActivityNotFoundException ignored) {
				openProfilePageSucceeded = false;
			} catch (Exception ignored) {
				openProfilePageSucceeded = false;
			}
		return openProfilePageSucceeded;
	}

	/**
	 * Tries to open the Facebook application.
	 */
	public static void openFacebookApp(Context context) {
		Intent faceBook = new Intent(Intent.ACTION_MAIN);
		faceBook.setClassName("com.facebook.katana","com.facebook.katana.LoginActivity");
		// NEW_TASK lets the activity start from a Context that is not an Activity.
		faceBook.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		try {
			context.startActivity(faceBook);
		} catch (ActivityNotFoundException e) {
			LogEx.e(OpenFacebookOnClickListener.class.getName(), e);
		}
	}

	public static void openProfileOnWeb (Context context,String profileURL)
	{
      // Create an intent to open a new page 
	  Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse(profileURL) );
	  context.startActivity( browse );
	}
}
