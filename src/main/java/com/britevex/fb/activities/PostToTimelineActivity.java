package com.britevex.fb.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.TestableAsyncTask;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;

/**
 * Posts the "Message" extra to the timeline (feed) of the "Facebook_Uid" friend with the active
 * session, shows the outcome as a toast and finishes: RESULT_OK once posted, else RESULT_CANCELED.
 */
public class PostToTimelineActivity extends Activity {
    public static final String MESSAGE = "Message";
    public static final String FACEBOOK_UID = "Facebook_Uid";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(Activity.RESULT_CANCELED);

        String message = getIntent().getStringExtra(MESSAGE);
        String facebookUid = getIntent().getStringExtra(FACEBOOK_UID);
        // We need the Facebook user ID and a message to post
        if ((message == null) || (message.length() == 0) || (facebookUid == null) || (facebookUid.length() == 0)) {
            finish();
            return;
        }

        new TestableAsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                // Sends POST /<uid>/feed with the message and blocks until the response arrives.
                Bundle parameters = new Bundle();
                parameters.putString("message", params[1]);
                Request request = new Request(Session.getActiveSession(), params[0] + "/feed", parameters, HttpMethod.POST, null);
                Response response = Request.executeAndWait(request);

                // A successful post answers the id of the new post.
                GraphObject go = response.getGraphObject();
                return (go != null) && (go.getProperty("id") != null);
            }

            @Override
            protected void onPostExecute(Boolean posted) {
                posted(posted);
            }
        }.executeTask(facebookUid, message);
    }

    protected void posted(boolean posted) {
        int text = posted ? R.string.facebook_post_to_wall_toast_anonymous : R.string.facebook_post_to_wall_toast_error_anonymous;
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        if (posted) setResult(Activity.RESULT_OK);
        finish();
    }
}
