/*
 * Runs the Facebook authorization flow as a sub-task and reports the outcome through the activity
 * result. onCreate presets result code 2 and calls authorize on the shared Facebook object.
 * onActivityResult forwards incoming results to that object's authorizeCallback. The dialog
 * listener saves the session and finishes with RESULT_OK on completion; on errors it shows a
 * toast, and on errors or cancel it finishes with code 2.
 */
package com.britevex.fb.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.britevex.activities.StartSubTask;
import com.britevex.fb.FB_MockData;
import com.britevex.fb.FacebookInfo;
import com.britevex.fb.SessionStore;
import com.britevex.utils.ApplicationMode;

public class LogIntoFacebookActivity extends StartSubTask
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Preset so that leaving before the listener fires reports the same code as
        // finishWithError, not RESULT_OK.
        setResult(2);

        logIntoFacebook();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Hands the result of the authorization activity back to the Facebook object, so it can
        // complete the flow started in logIntoFacebook.
        FacebookAccessActivity.getFacebook().authorizeCallback(requestCode, resultCode, data);
    }


    protected void logIntoFacebook()
    {
        boolean forceDialogLogIn;
        if (FB_MockData.forceDialogLogin && ApplicationMode.isDebug(this))
          forceDialogLogIn = true;
        else
            forceDialogLogIn = false;

        // The forced dialog case, which needs both the mock flag and debug mode, passes -1.
        // Otherwise a fresh code from getNextRequestCode is used.
        int requestCode = (forceDialogLogIn ? -1 : getNextRequestCode());

        FacebookAccessActivity.getFacebook().authorize(this, FacebookInfo.permissions, requestCode, new Facebook.DialogListener()
        {
            public void onComplete(Bundle values)
            {
                // The session is saved before finishing, so a later sessionTokenIsValid check in
                // FacebookAccessActivity can restore it.
                SessionStore.save(FacebookAccessActivity.getFacebook(), LogIntoFacebookActivity.this);
                finishWithOK();
            }

            public void onFacebookError(FacebookError error)
            {
                showErrorAsToast(error);
                finishWithError();
            }

            public void onError(DialogError e)
            {
                showErrorAsToast(e);
                finishWithError();
            }

            public void onCancel()
            {
                finishWithError();
            }
        });
    }

    /**
     * Uses the localized message, falls back to the plain message, and then to a fixed text when
     * both are null.
     */
    protected void showErrorAsToast(DialogError e)
    {
        String localMessage = e.getLocalizedMessage();
        String message = e.getMessage();
        if (localMessage==null) localMessage = message;
        if (localMessage==null) localMessage = "Error opening the facebook dialog";

        Toast toast = Toast.makeText(this,localMessage,Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Same fallback order as the DialogError overload.
     */
    protected void showErrorAsToast(FacebookError e)
    {
        String localMessage = e.getLocalizedMessage();
        String message = e.getMessage();
        if (localMessage==null) localMessage = message;
        if (localMessage==null) localMessage = "Error opening the facebook dialog";

        Toast toast = Toast.makeText(this,localMessage,Toast.LENGTH_LONG);
        toast.show();
    }

    protected void finishWithOK()
    {
        setResult(RESULT_OK);
        finish();
    }

    protected void finishWithError()
    {
        setResult(2);
        finish();
    }




}
