// Stand-in for com.facebook.FacebookOperationCanceledException of the Facebook Android SDK 3.x: the exception a
// session reports with CLOSED_LOGIN_FAILED when the user cancels the login.
package com.facebook;

public class FacebookOperationCanceledException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
