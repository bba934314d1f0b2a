/*
 * Chains the login screen and the friend import screen, each started for a result, and finishes
 * with RESULT_OK once both succeed. startActivityOnce launches LoginActivity; onActivityResult
 * advances by request code. Any result other than RESULT_OK ends the workflow at once without
 * setting a result here.
 */
package com.britevex.fb.activities;

import android.app.Activity;
import android.content.Intent;

import com.britevex.activities.StartActivityOnceNoSherlock;

public class ImportFriendsWorkflow extends StartActivityOnceNoSherlock {

    public static final int LOGIN_REQUEST_CODE = 1;
    public static final int IMPORT_FRIENDS_REQUEST_CODE = 2;
    public static final int DOWNLOAD_PHOTOS_REQUEST_CODE = 3;

    protected enum ActiveState {LOGIN,READ_FRIENDS,DOWNLOAD_PHOTOS};

    protected ActiveState state = ActiveState.LOGIN;

    protected boolean started = false;

    @Override
    protected void startActivityOnce() {
        Intent intent = new Intent(this,LoginActivity.class);
        startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any step that does not return RESULT_OK aborts the whole chain.
        if (resultCode != Activity.RESULT_OK) {
            // Abort
            finish();
        } else {
            if (requestCode == LOGIN_REQUEST_CODE) loginFinished(resultCode,data);
            if (requestCode == IMPORT_FRIENDS_REQUEST_CODE) importFinished(resultCode,data);
            if (requestCode == DOWNLOAD_PHOTOS_REQUEST_CODE) finish();
        }
    }
    private void loginFinished(int resultCode, Intent data) {
        gotoStep(ActiveState.READ_FRIENDS);
    }

    private void importFinished(int resultCode, Intent data) {
        gotoStep(ActiveState.DOWNLOAD_PHOTOS);
    }

    /**
     * The state is recorded after the step is launched; LOGIN or any other value finishes the
     * workflow.
     */
    private void gotoStep(ActiveState nextState) {
        switch(nextState) {
            case READ_FRIENDS: readFriends(); break;
            case DOWNLOAD_PHOTOS: downloadPhotos(); break;
            default: finish();
        }

        state = nextState;
    }

    private void readFriends() {
        Intent intent = new Intent(this,ImportFacebookActivity.class);
        startActivityForResult(intent, IMPORT_FRIENDS_REQUEST_CODE);
    }

    private void downloadPhotos() {
        // The photo step opens no screen of its own; it reports success and ends the workflow.
        setResult(Activity.RESULT_OK);
        finish();
    }

}
