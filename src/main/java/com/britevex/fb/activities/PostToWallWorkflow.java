/*
 * Posts a birthday message to a friend's Facebook timeline by chaining message selection, login
 * and a posting screen, each started for a result. startActivityOnce reads the person's data from
 * the launching intent and skips selection when only the default message exists. The chosen
 * template is filled in with the person's data before login, and startPostToWall passes that text
 * with the friend's id to PostToTimelineActivity. A RESULT_CANCELED from any step finishes the
 * workflow.
 */
package com.britevex.fb.activities;

import android.app.Activity;
import android.content.Intent;

import com.britevex.activities.StartActivityOnceNoSherlock;
import com.britevex.birthday.messaging.SelectMessageActivity;
import com.britevex.birthday.messaging.UserMessage;
import com.britevex.birthday.messaging.UserMessageManager;

public class PostToWallWorkflow extends StartActivityOnceNoSherlock {
    public static final int SelectMessageId = 1;
    public static final int LoginToFacebookId = 2;
    public static final int PostToTimelineId = 3;

    String facebookUId;

    String familyName;
    String givenName;
    String age;
    String birthday;

    String messageTemplate;

    @Override
    protected void startActivityOnce() {
        familyName = getStringExtra("FamilyName");
        givenName = getStringExtra("GivenName");
        age = getStringExtra("Age");
        birthday = getStringExtra("Birthday");
        facebookUId = getStringExtra("Facebook_Uid");
        // With an empty Facebook id there is nobody to post to, so the workflow ends before any
        // screen opens.
        if (facebookUId.length() == 0) {
            finish();
        } else {
            UserMessageManager manager = UserMessageManager.getInstance(this);
            if (manager.hasOnlyTheDefault()) {
                prepareMessageThenLogin(UserMessageManager.DEFAULT_MESSAGE_NAME);
            } else {
                startMessageSelection();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_CANCELED aborts; any other result code moves to the next step for that
        // request code.
        if (resultCode == Activity.RESULT_CANCELED) {
            finish();
        } else {
            switch (requestCode) {
                case SelectMessageId:
                    onMessageSelected(data);
                    break;
                case LoginToFacebookId:
                    startPostToWall();
                    break;
                case PostToTimelineId:
                    finish();
                    break;
                default:
                    finish();
                    break;
            }
        }
    }

    protected void onMessageSelected(Intent data) {
        // The selection screen returns the chosen template's name in this extra.
        String messageTemplateName = data.getStringExtra("SELECTED_MESSAGE");
        prepareMessageThenLogin(messageTemplateName);
    }

    protected void onLoginToFacebook() {
        Intent intent = new Intent(this,LoginActivity.class);
        startActivityForResult(intent, LoginToFacebookId);
    }

    protected void startMessageSelection() {
        Intent intent = new Intent(this,SelectMessageActivity.class);
        intent.putExtra("Age", age);
        intent.putExtra("GivenName", givenName);
        intent.putExtra("FamilyName", familyName);
        intent.putExtra("Birthday", birthday);

        startActivityForResult(intent, SelectMessageId);
    }

    protected void startPostToWall() {
        Intent intent = new Intent(this,PostToTimelineActivity.class);
        intent.putExtra("Message", messageTemplate);
        intent.putExtra("Facebook_Uid",facebookUId);
        startActivityForResult(intent, PostToTimelineId);
    }


    protected void prepareMessageThenLogin(String messageTemplateName) {
        UserMessageManager manager = UserMessageManager.getInstance(this);

        // Stays empty when no template has that name; login and posting still go ahead.
        messageTemplate = "";
        UserMessage message = manager.get(messageTemplateName);
        if (message != null) {
            // Fills the template with the person's name, age and birthday.
            messageTemplate = message.getDisplayMessage(givenName, familyName, age, birthday);
        }

        onLoginToFacebook();
    }
}
