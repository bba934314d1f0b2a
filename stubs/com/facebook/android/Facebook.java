// Stand-in for com.facebook.android.Facebook of the older Facebook Android SDK (2.x): request(...) is answered by the
// Graph service stand-in (com.facebook.standin.GraphService).
package com.facebook.android;

import android.os.Bundle;

import com.facebook.standin.GraphService;

import java.io.IOException;
import java.net.MalformedURLException;

public class Facebook {
	private String accessToken = null;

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
