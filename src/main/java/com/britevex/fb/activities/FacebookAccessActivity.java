/*
 * Base activity for screens that need a logged-in Facebook session. All instances share one lazily
 * created Facebook object, and a stored session is checked through SessionStore. When a login is
 * needed, LogIntoFacebookActivity is launched as a sub-task, and its OK or cancel result is routed
 * to logInSucceeded or logInFailed. The triedToLogIn flag allows only one login attempt per
 * creation of the activity, so an action that fails retries at most once after logging in.
 */
package com.britevex.fb.activities;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.android.Facebook;
import com.britevex.activities.DefaultResult;
import com.britevex.activities.StartSubTask;
import com.britevex.fb.SessionStore;
import com.britevex.utils.LogEx;

public class FacebookAccessActivity  extends StartSubTask
{
    protected int facebookActivityCode = 0;
    /**
     * Reset in onCreate and set before every login launch; logInAsActionCouldNotBePerformed reads
     * it so that only one login retry is allowed.
     */
    protected boolean triedToLogIn = false;

    protected static Facebook facebook;

    public FacebookAccessActivity()
    {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        triedToLogIn = false;
    }

    protected void logInBeforeActing()
    {
        triedToLogIn = true;
        logIntoFacebook();
    }

    /**
     * Returns true when a login has just been started, so the caller should wait for
     * logInSucceeded. Returns false when a login was already tried, telling the caller to give up
     * and carry on.
     */
    protected boolean logInAsActionCouldNotBePerformed()
    {
        boolean couldNotBePerformed = true;

        // Getting some information from Facebook failed.
        // Retry just once.

        if (triedToLogIn)
        {
            // If we tried to log into Facebook once without success,
            // do not try it again. But continue.
            couldNotBePerformed = false;
        }
        else
        {
            triedToLogIn = true;
            logIntoFacebook();
        }

        return couldNotBePerformed;
    }

    /**
     * Calls the activity to login to Facebook.
     */
    private void logIntoFacebook()
    {
        final Class<?> activityClass = LogIntoFacebookActivity.class;

        // The sub-task's resultOk and resultCancel map to logInSucceeded and logInFailed, which
        // subclasses can override to continue their own work.
        DefaultResult callback = new DefaultResult(this)
        {
            @Override
            public void resultCancel(Intent data)
            {
                LogEx.d(this,"logInSucceeded",FacebookAccessActivity.this.getContext());
                logInFailed();
            }

            @Override
            public void resultOk(Intent data)
            {
                LogEx.d(this,"logInSucceeded",FacebookAccessActivity.this.getContext());
                logInSucceeded();
            }
        };

        launchActivity(activityClass,callback);
    }


    protected void logInSucceeded()
    {
        setResult(RESULT_OK);
    }

    protected void logInFailed()
    {
        setResult(RESULT_CANCELED);
    }

    public static Facebook getFacebook()
    {
        if (facebook==null)
        {
            facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
        }

        return  facebook;
    }

    /**
     * True only if a saved session was restored into the shared Facebook object and is still
     * valid; a failed restore skips the validity check.
     */
    protected boolean sessionTokenIsValid()
    {
        boolean restored = SessionStore.restore(getFacebook(),this);
        if (restored)
        {
            if (!getFacebook().isSessionValid()) restored = false;
        }

        return restored;
    }
}
