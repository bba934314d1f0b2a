// Stand-in for com.facebook.android.FacebookError of the older Facebook Android SDK (2.x).
package com.facebook.android;

public class FacebookError extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
