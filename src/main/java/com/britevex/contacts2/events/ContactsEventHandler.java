package com.britevex.contacts2.events;

import android.app.Activity;
import android.os.Handler;

/**
 * Shared by the rows of a contact list: the screen, its handler and the event source. The screen
 * calls unregister when it closes.
 */
public class ContactsEventHandler {
	private Activity activity;
	private Handler handler;
	private ContactEventSource source;

	public ContactsEventHandler(Activity activity, Handler handler, ContactEventSource source) {
		this.activity = activity;
		this.handler = handler;
		this.source = source;
	}

	public void unregister() {
		handler.removeCallbacksAndMessages(null);
		activity = null;
		source = null;
	}
}
