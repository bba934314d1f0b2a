// Stand-in for com.facebook.android.Util of the older Facebook Android SDK (2.x). openUrl does not use the network:
// the old REST FQL call (".../method/fql.query" with parameters "query" and "access_token") is answered by the
// Graph service stand-in (com.facebook.standin.GraphService); other URLs fail with an IOException.
package com.facebook.android;

import android.os.Bundle;

import com.facebook.standin.GraphService;

import java.io.IOException;
import java.net.MalformedURLException;

public final class Util {
	public static String openUrl(String url, String method, Bundle params) throws MalformedURLException, IOException {
		if ((url != null) && url.endsWith("/method/fql.query")) {
			String token = (params == null) ? null : params.getString("access_token");
			boolean authorized = (token != null) && (token.length() != 0);
			return GraphService.fql(authorized, (params == null) ? null : params.getString("query")).toString();
		}
		throw new IOException("No network in this build: " + url);
	}
}
