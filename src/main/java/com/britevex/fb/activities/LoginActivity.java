/*
 * Opens a Facebook session with the friends_birthday read permission and finishes with RESULT_OK
 * once the session opens, or with a toast and RESULT_CANCELED when login fails. A SessionTracker
 * passes session state changes to the callback built in onCreate. The loginStarted flag is saved
 * together with the session in onSaveInstanceState, so a recreated activity tracks the restored
 * session instead of starting a second login. onActivityResult hands the login UI's result to the
 * active session.
 */
package com.britevex.fb.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.internal.SessionTracker;

import java.util.Arrays;
import java.util.List;

public class LoginActivity extends Activity {
    private static final String LOGIN_STARTED = "loginStarted";
    // used to detect session state changes
    protected Session.StatusCallback callback;
    SessionTracker sessionTracker;
    private boolean loginStarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Canceled unless the callback sees an opened session, so leaving early reports failure.
        setResult(Activity.RESULT_CANCELED);
        callback = new Session.StatusCallback() {

            @Override
            public void call(Session session, SessionState state,
                             Exception exception) {
                // Tracking stops before finishing so that no more state changes reach this closing
                // activity.
                if (state.isOpened()) {
                    sessionTracker.stopTracking();

                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (state == SessionState.CLOSED_LOGIN_FAILED) {
                    // A failed login closes the session and clears its stored token before the
                    // error toast.
                    if (session != null) session.closeAndClearTokenInformation();
                    sessionTracker.stopTracking();

                    showErrorAsToast(exception);
                    finish();
                }
            }
        };

        sessionTracker = new SessionTracker(this, callback);

        // After recreation the saved session replaces the active one, and the callback is attached
        // again.
        Session session = Session.getActiveSession();
        if (savedInstanceState != null) {
            loginStarted = savedInstanceState.getBoolean(LOGIN_STARTED,false);
            session = Session.restoreSession(this, null, callback, savedInstanceState);
        }

        // A login already in progress is only tracked again, which avoids opening a second login.
        if (loginStarted) {
            sessionTracker.setSession(session);
            sessionTracker.startTracking();
        } else {
            loginStarted = true;
            logIntoFacebook();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops callbacks into the destroyed activity.
        sessionTracker.stopTracking();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Session session = Session.getActiveSession();
        // Forwards the login UI's result so the session can move to opened or failed and call the
        // callback.
        if (session != null) session.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Session session = Session.getActiveSession();
        Session.saveSession(session, outState);
        outState.putBoolean(LOGIN_STARTED,loginStarted);
    }

    protected void logIntoFacebook() {
        List<String> permissions = Arrays.asList("friends_birthday");

        Session session = openActiveSession(this, true, callback, permissions);
        sessionTracker.setSession(session);
        sessionTracker.startTracking();
    }

    /**
     * Builds a new session, makes it active and opens it for reading when a cached token was
     * loaded or login UI is allowed; otherwise it returns null. logIntoFacebook passes true, so it
     * always opens.
     */
    private static Session openActiveSession(Activity activity,
                                             boolean allowLoginUI, Session.StatusCallback callback,
                                             List<String> permissions) {
        Session.OpenRequest openRequest = new Session.OpenRequest(activity)
                .setPermissions(permissions).setCallback(callback);
        Session session = new Session.Builder(activity).build();
        if (SessionState.CREATED_TOKEN_LOADED.equals(session.getState())
                || allowLoginUI) {
            Session.setActiveSession(session);
            session.openForRead(openRequest);
            return session;
        }
        return null;
    }

    protected void showErrorAsToast(Exception e) {
        String msg = null;

        // Fallback order for the text: localized message, then plain message, then fixed text.
        if (e==null) {
            msg = "Undefined error";
        } else {
            msg = e.getLocalizedMessage();
            String msg2 = e.getMessage();
            if (msg==null) msg = msg2;
            if (msg==null) msg = "Error opening the facebook dialog";
        }

        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.show();
    }
}
