/*
 * Starts the friend import from the downloadFriends section. When the device reports a connected
 * active network, it launches ImportFriendsWorkflow for a result with request code DOWNLOAD_ID and
 * a fade transition; otherwise it shows a long toast with the no-internet message.
 */
package com.britevex.fb.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;

public class SetupFacebook_Download extends LocalUserInterface {
    /**
     * Request code the parent receives back when ImportFriendsWorkflow returns its result.
     */
    public static final int DOWNLOAD_ID = 100;

    View section;

    public SetupFacebook_Download(StartSubTask parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        section = getParent().findView(R.id.downloadFriends);

        section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownloadFriends();
            }
        });

    }

    protected void onDownloadFriends() {
        if (!isOnline()) {
            Toast t = Toast.makeText(getParent(), R.string.setup_facebook_no_internet_error, Toast.LENGTH_LONG);
            t.show();
        }
        else {
            Intent intent = new Intent(getParent(), ImportFriendsWorkflow.class);
            getParent().startActivityForResult(intent, DOWNLOAD_ID);
            getParent().useFadeInFadeOut();
        }
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getParent().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so true needs both
        // the null check and isConnected.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

}
