// Stand-in for com.facebook.internal.SessionTracker of the Facebook Android SDK 3.x: forwards the state changes of
// one session (the active session when none is set) to a StatusCallback while tracking.
package com.facebook.internal;

import android.content.Context;

import com.facebook.Session;
import com.facebook.SessionState;

public class SessionTracker {
	private final Session.StatusCallback callback;
	private final Session.StatusCallback wrapper;
	private Session session;
	private Session trackedSession;
	private boolean isTracking = false;

	/**
	 * Starts tracking the active session at once, like the SDK's two-argument constructor.
	 */
	public SessionTracker(Context context, Session.StatusCallback callback) {
		this.callback = callback;
		this.wrapper = new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (SessionTracker.this.callback != null && isTracking) {
					SessionTracker.this.callback.call(session, state, exception);
				}
			}
		};
		startTracking();
	}

	public Session getSession() {
		return (session == null) ? Session.getActiveSession() : session;
	}

	public void setSession(Session newSession) {
		boolean wasTracking = isTracking;
		if (wasTracking) stopTracking();
		session = newSession;
		if (wasTracking) startTracking();
	}

	public void startTracking() {
		if (isTracking) return;
		isTracking = true;
		trackedSession = getSession();
		if (trackedSession != null) trackedSession.addCallback(wrapper);
	}

	public void stopTracking() {
		if (!isTracking) return;
		if (trackedSession != null) trackedSession.removeCallback(wrapper);
		trackedSession = null;
		isTracking = false;
	}
}
