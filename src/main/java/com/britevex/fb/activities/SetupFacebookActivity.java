/*
 * Settings screen for Facebook data, built from six helper objects that each receive this activity
 * and are set up in onCreate after the layout is set. A debug section is shown only in
 * debug-signed builds. onActivityResult requests a refresh after request code 110 with any result,
 * and after code 100 with RESULT_OK it also refreshes and calls select.onSelectFriends.
 */
package com.britevex.fb.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;
import com.britevex.contacts.db.Refresh;
import com.britevex.utils.ApplicationMode;

public class SetupFacebookActivity extends StartSubTask {
    /**
     * Field initialisers run before onCreate, so the helpers hold the activity before its layout
     * exists.
     */
    SetupFacebook_Enabled enabled = new SetupFacebook_Enabled(this);
    SetupFacebook_Clear clear = new SetupFacebook_Clear(this);
    SetupFacebook_Download download = new SetupFacebook_Download(this);
    SetupFacebook_Select select = new SetupFacebook_Select(this);
    SetupFacebook_SignOut signOut = new SetupFacebook_SignOut(this);
    SetupFacebook_AddFriend addFriend = new SetupFacebook_AddFriend(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_setup);
        setMenuResourceId(R.menu.menu_help_screenshot);
        setActionbarActions(ActionbarActions.ShowTitle.TITLE_HIDDEN, ActionbarActions.AppIcon.BACK);
        setSubPage("index.php?cat=Settings&page=What options do I have with the Facebook data%3F");

        int visibility = View.GONE;
        if (ApplicationMode.isDebugSigned(this.getApplicationContext())) {
            visibility = View.VISIBLE;
        }
        View section = findView(R.id.debugSection);
        section.setVisibility(visibility);

        // Helpers are set up only after setContentView, once the views they may look up exist.
        enabled.onCreate();
        clear.onCreate();
        download.onCreate();
        select.onCreate();
        signOut.onCreate();
        addFriend.onCreate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refreshes after request 110 whatever its result code.
        if (requestCode == 110) {
            Refresh.requested();
        }

        if (resultCode == RESULT_OK) {
            // Request 100 triggers a refresh and the friend selection only when it succeeded.
            if (requestCode == 100) {
                Refresh.requested();
                select.onSelectFriends();
            }
        }

    }
}
