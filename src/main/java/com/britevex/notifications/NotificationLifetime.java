/*
 * Pairs an Android notification id with the time it should be dismissed, one day after creation.
 * It converts to and from JSON under the keys id and endOfLife, and remove cancels the
 * notification through NotificationManager.
 */
package com.britevex.notifications;

import android.app.NotificationManager;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationLifetime {
	protected static final String ID = "id";
	protected static final String END_OF_LIFE = "endOfLife";
	
	public static final long OneHourInMS = 1000 * 60 * 60;
	public static final long OneDayInMS = OneHourInMS * 24;
	/**
	 * A half-hour margin, so a notification counts as expired thirty minutes early.
	 */
	public static final long deltaMS = OneHourInMS / 2;

	protected int id;
	protected long endOfLife;
	
	public NotificationLifetime(int id,long creationTimeInMS) {
		this.id = id;
		// A creation time of 0 gives an endOfLife of 86,400,000.
		this.endOfLife = creationTimeInMS + OneDayInMS;
	}
	
	public NotificationLifetime(JSONObject object) {
		if (object==null)
			throw new RuntimeException("No valid object when creating NotificationLifetime");
		
		try {
			this.id = object.getInt(ID);
			// Both keys are required. A missing or mistyped value surfaces as a RuntimeException.
			this.endOfLife = object.getLong(END_OF_LIFE);
			
		} catch (JSONException e) {
			throw new RuntimeException("Could not determine notification info from " + e.toString());
		}
	}
	
	public JSONObject toJSON() {
		JSONObject object = new JSONObject();
		try {
			object.put(ID, id);
			object.put(END_OF_LIFE, endOfLife);
		} catch (JSONException e) {
			throw new RuntimeException("Could not create JSON object " + e.getMessage());
		}
		return object;
	}

	public boolean hasReachedEndOfLife(long currentDateTime) {
		// With endOfLife 86,400,000 and deltaMS 1,800,000, this is true from 84,600,000 on.
		return (currentDateTime >= (endOfLife-deltaMS));
	}

	public void remove(Context context) {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(ns);
		// Without the notification service, nothing is cancelled.
		if (notificationManager==null)
			return;
		
		notificationManager.cancel(id);
	}
}
