// Stand-in for com.facebook.Session of the Facebook Android SDK 3.x. Sign-in needs no network and no login UI:
// openForRead opens the session at once (OPENING, then OPENED; CLOSED_LOGIN_FAILED with a
// FacebookOperationCanceledException when the run's friends data file says the user cancels the login) and reports
// each state change to the registered StatusCallbacks (posted to the caller's Looper when it has one). Sessions are
// kept in memory only; saveSession / restoreSession carry one across an activity recreation in its Bundle.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.standin.GraphService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Session implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final String SESSION_BUNDLE_SAVE_KEY = "com.facebook.sdk.Session.saveSessionKey";

	private static Session activeSession = null;

	private SessionState state = SessionState.CREATED;
	private ArrayList<String> permissions = new ArrayList<String>();
	private transient List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	Session(Context context) {
		GraphService.setContext(context);
	}

	public static synchronized Session getActiveSession() {
		return activeSession;
	}

	public static synchronized void setActiveSession(Session session) {
		activeSession = session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		if ((session != null) && (bundle != null)) {
			bundle.putSerializable(SESSION_BUNDLE_SAVE_KEY, session);
		}
	}

	/**
	 * The caching strategy (TokenCachingStrategy in the SDK) is not used: tokens are kept in memory only.
	 */
	public static Session restoreSession(Context context, Object cachingStrategy, StatusCallback callback, Bundle bundle) {
		if (bundle == null) return null;
		Session session = (Session) bundle.getSerializable(SESSION_BUNDLE_SAVE_KEY);
		if (session == null) return null;
		GraphService.setContext(context);
		if (callback != null) session.addCallback(callback);
		return session;
	}

	public final SessionState getState() {
		return state;
	}

	public final boolean isOpened() {
		return state.isOpened();
	}

	public final void openForRead(OpenRequest openRequest) {
		if (openRequest != null) {
			if (openRequest.callback != null) addCallback(openRequest.callback);
			permissions = new ArrayList<String>(openRequest.permissions);
		}
		setState(SessionState.OPENING);
		if (GraphService.loginCancelled()) {
			setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException("User canceled log in."));
		} else {
			setState(SessionState.OPENED);
		}
	}

	/**
	 * No login activity is ever started, so there is no result to take over.
	 */
	public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public final void closeAndClearTokenInformation() {
		permissions.clear();
		setState(SessionState.CLOSED);
	}

	public final synchronized void addCallback(StatusCallback callback) {
		if (callback != null) getCallbacks().add(callback);
	}

	public final synchronized void removeCallback(StatusCallback callback) {
		getCallbacks().remove(callback);
	}

	private synchronized List<StatusCallback> getCallbacks() {
		if (callbacks == null) callbacks = new ArrayList<StatusCallback>();
		return callbacks;
	}

	private void setState(SessionState newState) {
		setState(newState, null);
	}

	private void setState(final SessionState newState, final Exception exception) {
		final List<StatusCallback> toCall;
		synchronized (this) {
			state = newState;
			toCall = new ArrayList<StatusCallback>(getCallbacks());
		}
		Looper looper = Looper.myLooper();
		for (final StatusCallback callback : toCall) {
			Runnable call = new Runnable() {
				@Override
				public void run() {
					// A callback removed meanwhile (e.g. SessionTracker.stopTracking) is not called any more.
					boolean registered;
					synchronized (Session.this) {
						registered = getCallbacks().contains(callback);
					}
					if (registered) callback.call(Session.this, newState, exception);
				}
			};
			if (looper == null) call.run();
			else new Handler(looper).post(call);
		}
	}

	@Override
	public String toString() {
		return "{Session state:" + state + ", permissions:" + permissions + "}";
	}

	public static final class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Session build() {
			return new Session(context);
		}
	}

	public static final class OpenRequest {
		private StatusCallback callback;
		private List<String> permissions = new ArrayList<String>();

		public OpenRequest(Activity activity) {
			GraphService.setContext(activity);
		}

		public final OpenRequest setCallback(StatusCallback statusCallback) {
			this.callback = statusCallback;
			return this;
		}

		public final OpenRequest setPermissions(List<String> permissions) {
			this.permissions = (permissions == null) ? new ArrayList<String>() : permissions;
			return this;
		}
	}
}
