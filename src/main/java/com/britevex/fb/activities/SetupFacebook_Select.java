/*
 * Opens SelectFriendsActivity for a result when the selectFriends section is clicked, using
 * request code SELECT_ID and the parent's fade transition.
 */
package com.britevex.fb.activities;

import android.content.Intent;
import android.view.View;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;

public class SetupFacebook_Select extends LocalUserInterface {
    /**
     * Request code that marks this activity's result for the parent; it differs from DOWNLOAD_ID
     * 100 and CLEAR_ID 120.
     */
    public static final int SELECT_ID = 110;

    View section;

    public SetupFacebook_Select(StartSubTask parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        section = getParent().findView(R.id.selectFriends);
        section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectFriends();
            }
        });
    }

    public void onSelectFriends() {
        Intent intent = new Intent(getParent(), SelectFriendsActivity.class);
        getParent().startActivityForResult(intent, SELECT_ID);
        getParent().useFadeInFadeOut();
    }

}
