/*
 * Posts a message to a friend's Facebook wall, logging in first if needed. onCreate reads the uid,
 * message, description and given-name extras and closes at once if the uid or message is empty. It
 * then posts right away when a stored session is valid, or starts a login whose success calls back
 * into postMessageToWall. The post runs in a PostToWall task, and its result leads to a toast, one
 * login retry, an error page for coded failures, or simply finishing. The result stays
 * RESULT_CANCELED unless showToastAndFinish sets RESULT_OK.
 */
package com.britevex.fb.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.DefaultResult;
import com.britevex.activities.StartSubTask;
import com.britevex.fb.FB_MockData;
import com.britevex.fb.PostToWall;
import com.britevex.fb.PostToWallResult;
import com.britevex.utils.TextUtils;

public class PostToWallActivity extends FacebookAccessActivity
{
    String facebookUID;
    String message;
    String description;
    String givenName;
    protected int facebookActivityCode = 0;

    protected static final String MESSAGE = "Message";
    protected static final String DESCRIPTION = "Description";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setUseFadeOutInsteadOfSlide(true);
        setContentView(R.layout.activity_post_to_wall);
        setActionbarActions(ShowTitle.ACTIONBAR_HIDDEN,AppIcon.NO_ACTION);

        // We have to assume that we did not succeed if we are not setting a different result code.
        setResult(RESULT_CANCELED);

        facebookUID = getDefaultedStringExtra("Facebook_Uid");
        message = getDefaultedStringExtra(MESSAGE);
        description = getDefaultedStringExtra(DESCRIPTION);
        givenName = getDefaultedStringExtra("GivenName");

        if ((facebookUID.length()==0)||(message.length()==0))
        {
            // We need the Facebook user ID and a message to post
            finish();
        }
        else
        {
            if (sessionTokenIsValid())
            {
                postMessageToWall();
            }
            else
            {
                logInBeforeActing();
            }
        }
    }

    /**
     * Overrides the base so a successful login goes straight to posting instead of just setting
     * RESULT_OK. A failed login still uses the base logInFailed, which sets RESULT_CANCELED.
     */
    @Override
    protected void logInSucceeded()
    {
        postMessageToWall();
    }

    /**
     * Calls the background task that posts the message.
     */
    private void postMessageToWall()
    {
        // With the mock flag set, the static postOnFriendsWall is called directly instead of
        // building the task below with its result handling.
        if (FB_MockData.useFacebookMockup)
        {
            PostToWall.postOnFriendsWall(facebook,message,facebookUID,description,this);
        }
        else
        {
            PostToWall postTask= new PostToWall(facebook, message,facebookUID,description,this)
            {
                @Override
                protected void onPostExecute(PostToWallResult result)
                {
                    if (result.succeeded)
                    {
                        showToastAndFinish(R.string.facebook_post_to_wall_toast_name,R.string.facebook_post_to_wall_toast_anonymous);
                    }
                    else
                    {
                        // A login error triggers at most one re-login. On a second failure
                        // logInAsActionCouldNotBePerformed returns false, and the error toast is
                        // shown before finishing.
                        if (result.loginError)
                        {
                            // log into facebook.
                            // Retry just once.

                            if (!logInAsActionCouldNotBePerformed())
                            {
                                showToastAndFinish(R.string.facebook_post_to_wall_toast_error_name,R.string.facebook_post_to_wall_toast_error_anonymous);
                            }
                        }
                        else
                        {
                            // Copied into finals so the anonymous DefaultResult can read them in
                            // initIntent.
                            final int errorCode = result.code;
                            final String message = result.message;

                            // The post failed. Show the error message.

                            if (errorCode==0)
                            {
                                // Some unknown error has occurred. We have no error code or message.
                                PostToWallActivity.this.finish();
                            }
                            else
                            {
                                // For a non-zero code, FacebookErrorPage receives the code and
                                // message; this activity is not finished here.
                                launchActivity(FacebookErrorPage.class, new DefaultResult(PostToWallActivity.this)
                                {
                                    @Override
                                    public void initIntent(Intent intent)
                                    {
                                        super.initIntent(intent);

                                        intent.putExtra(FacebookErrorPage.ERROR_CODE,errorCode);
                                        intent.putExtra(FacebookErrorPage.MESSAGE,message);
                                    }
                                });
                            }
                        }
                    }
                }

                // A cancelled task closes this activity with the RESULT_CANCELED set in onCreate.
                @Override
                protected void onCancelled()
                {
                    super.onCancelled();
                    PostToWallActivity.this.finish();
                }
            };

            // Starting the facebook task.
            postTask.execute();
        }
    }


    /**
     * Takes the named resource with ${name} replaced by givenName, or the anonymous resource when
     * givenName is empty. It then appends PostToWall's error text after " - " when there is one,
     * for example " - Timeout" for an error text of "Timeout".
     */
    private void showToastAndFinish(int resourceIdWithName,int resourceIdWithoutName)
    {
        String errorMessage = PostToWall.getErrorMessage();
        // An error text equal to "true" counts as no error, so nothing is appended to the toast.
        if (errorMessage.equals(Boolean.TRUE.toString())) errorMessage = "";

        String toastMessage = getResources().getString(resourceIdWithName);
        if (givenName.length()>0)
            toastMessage = TextUtils.replaceParam("${name}",givenName,toastMessage);
        else
            toastMessage = getResources().getString(resourceIdWithoutName);

        if (errorMessage.length()!=0)
        {
           toastMessage = toastMessage + " - " + errorMessage;
        }

        Toast  toast = Toast.makeText(this,toastMessage,Toast.LENGTH_LONG);
        toast.show();

        // Both the success toast and the error toast end here with RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

}
