/*
 * Holds an in-memory list of notification lifetimes, saved as the JSON string {"lifetimes":[…]}
 * under KEY in a private SharedPreferences file. load replaces the list, add and removeDead change
 * it, and save writes it back, so changes persist only after save. removeDead also cancels each
 * expired notification.
 */
package com.britevex.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.utils.LogEx;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationLifetimePreference {
	protected final String KEY = "com.britevex.notifications.NotificationLifetimePreference";
	private static final String LIFETIMES = "lifetimes";
	
	ArrayList<NotificationLifetime> lifetimes = new ArrayList<NotificationLifetime>();

	public NotificationLifetimePreference() {
	}
	
	public void add(int id, long creationTimeInMS) {
		lifetimes.add(new NotificationLifetime(id, creationTimeInMS));
	}

	public void removeDead(Context context) {
		// Expired entries are collected and removed afterwards, because removing inside the
		// for-each loop would throw ConcurrentModificationException.
		ArrayList<NotificationLifetime> dead = new ArrayList<NotificationLifetime>();
		long currentDateTimeInMS = System.currentTimeMillis();
		for (NotificationLifetime l:lifetimes) {
			if (l.hasReachedEndOfLife(currentDateTimeInMS)) {
				dead.add(l);
				// The notification is cancelled before its entry is dropped from the list.
				l.remove(context);
			}
		}
		
		for (NotificationLifetime l:dead)
			lifetimes.remove(l);
	}

	public void load(Context context) {
		// Clearing first makes load replace the list instead of appending. On a parse error,
		// entries read before the failure remain.
		lifetimes.clear();
		
		SharedPreferences settings = context.getSharedPreferences("BirthdayViewerPreferences", Context.MODE_PRIVATE);
		
		if (settings != null) {
			// The default is an empty array, so a first run loads nothing.
			String notifications = settings.getString(KEY, "{\"lifetimes\":[]}");
			try {
				JSONObject object = new JSONObject(notifications);
				if (object.has(LIFETIMES)) {
					JSONArray array = object.getJSONArray(LIFETIMES);
					for (int i=0; i<array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						// An entry missing id or endOfLife makes the constructor throw a
						// RuntimeException, which this catch does not handle.
						NotificationLifetime lt = new NotificationLifetime(o);
						lifetimes.add(lt);
					}
				}
			} catch (JSONException e) {
				LogEx.e(getClass().getName(),e);
			}
		}
	}

	public void save(Context context) {
		SharedPreferences settings = context.getSharedPreferences("BirthdayViewerPreferences", Context.MODE_PRIVATE);
		if (settings != null) {
			SharedPreferences.Editor edit = settings.edit();
			
			JSONObject result = new JSONObject();
			JSONArray lts = new JSONArray();
			for (NotificationLifetime l:lifetimes) 	{
				lts.put(l.toJSON());
			}
			try {
				result.put(LIFETIMES, lts);
				
				// If put fails, no new string is stored, but commit still runs.
				edit.putString(KEY, result.toString());
			} catch (JSONException e) {
				LogEx.e(getClass().getName(),e);
			}
			
			// commit writes the change synchronously.
			edit.commit();
		}
		
	}
}
