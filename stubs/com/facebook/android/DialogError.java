// Stand-in for com.facebook.android.DialogError of the older Facebook Android SDK (2.x).
package com.facebook.android;

public class DialogError extends Throwable {
	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
