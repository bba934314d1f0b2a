// Stand-in for com.facebook.android.Facebook of the older Facebook Android SDK (2.x). authorize signs in without a
// network or dialog (a local access token is set and the DialogListener's onComplete is called); request(...) is
// answered by the Graph service stand-in (com.facebook.standin.GraphService).
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.standin.GraphService;

import java.io.IOException;
import java.net.MalformedURLException;

public class Facebook {
	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private final String appId;
	private String accessToken = null;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		GraphService.setContext(activity);
		accessToken = "local-" + appId + "-" + System.currentTimeMillis();
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", "0");
		if (listener != null) listener.onComplete(values);
	}

	/**
	 * No single sign-on activity is ever started, so there is nothing to do.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public boolean isSessionValid() {
		return accessToken != null;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String request(String graphPath) throws MalformedURLException, IOException {
		return request(graphPath, new Bundle(), "GET");
	}

	public String request(String graphPath, Bundle parameters, String httpMethod) throws MalformedURLException, IOException {
		return GraphService.graph(isSessionValid(), graphPath, parameters, httpMethod).toString();
	}
}
