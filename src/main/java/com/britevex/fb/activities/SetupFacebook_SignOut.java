/*
 * Signs out of Facebook from the signOut section. A click closes the active Facebook SDK Session,
 * clears its cached token and shows a long toast confirming the log-off.
 */
package com.britevex.fb.activities;

import android.view.View;
import android.widget.Toast;

import com.facebook.Session;
import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;

public class SetupFacebook_SignOut extends LocalUserInterface {
    View section;

    public SetupFacebook_SignOut(StartSubTask parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        section = getParent().findView(R.id.signOut);

        section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAccessToken();
            }
        });

    }

    protected void clearAccessToken() {
        Session session = Session.getActiveSession();

        // With no active session there is nothing to close, and no toast is shown.
        if(session != null){
            session.closeAndClearTokenInformation();
            Toast t = Toast.makeText(getParent(), getParent().getString(R.string.setup_facebook_synchronization_log_off_feedback), Toast.LENGTH_LONG);
            t.show();
        }
    }
}
