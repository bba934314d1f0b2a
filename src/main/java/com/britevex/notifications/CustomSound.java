/*
 * Holds a user-chosen notification sound as a name, a content Uri and an enabled flag, and
 * converts it to and from JSON for storage. setLocation keeps the name in step with the Uri, and
 * nameFromUri asks the media store for a display name.
 */
package com.britevex.notifications;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomSound {
	private final static String URI = "uri";
	private final static String ENABLED = "enabled";
	private final static String NAME = "name";
	
	String name = "";
	Uri location = null;
	boolean enabled = false;
	
	public void setLocation(Uri location) {
		this.location = location;
		
		// Clearing the location also clears the name and disables the sound. A new location takes
		// its last path segment as the name but keeps the enabled flag.
		if (location==null) {
			name = "";
			enabled=false;
		}
		else {
			name = location.getLastPathSegment();
		}
	}

	/**
	 * Returns the DISPLAY_NAME of the first row the content resolver gives for the Uri. It returns
	 * an empty string when there is no location, no cursor or no row, or when any exception
	 * occurs.
	 */
	public String nameFromUri(Activity context) {
    	String result = "";
    	
    	if (location==null)
    		return result;
    	
    	Cursor cursor=null;
    	try {
	    	String[] projection = { 
	                MediaStore.Audio.Media.DISPLAY_NAME,
	                MediaStore.Audio.Media.DURATION
	            };
	    	cursor = context.getContentResolver().query(location, projection, null, null, null);
	    	if (cursor==null)
	    		return result;
	    	
	    	if (cursor.moveToNext()) {
	        	int nameIdx = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
	            
	        	result = cursor.getString(nameIdx);
	    	}
    	}
    	catch (Exception e) {
    	}
    	finally {
    		if (cursor!=null)
    			cursor.close();
    	}
    	return result;
	}
	
	public JSONObject toJSON() {
		JSONObject result = new JSONObject();
		// With no location the object stays empty, and fromJSON reads that back as a default
		// sound.
		if (location==null)
			return result;
		
		try {
			result.put(NAME, name);
			result.put(URI, location.toString());
			result.put(ENABLED, enabled);
		} catch (JSONException e) {
			result = new JSONObject();
		}
		return result;
	}
	
	/**
	 * Fields are read in the order name, uri, enabled, and a missing key stops reading at that
	 * point. Earlier fields keep what was read and later ones keep their defaults; for example, a
	 * missing enabled key leaves the sound disabled.
	 */
	public static CustomSound fromJSON( JSONObject jsonObject ) {
		CustomSound data = new CustomSound();
		try {
			data.name = jsonObject.getString(NAME);
			String uri = jsonObject.getString(URI);
			data.location = Uri.parse(uri);
			data.enabled = jsonObject.getBoolean(ENABLED);
		} catch (JSONException e) {
		}
		
		return data;
	}

	public String getName() {
		return name;
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Uri getLocation() {
		return location;
	}

	public void setName(String name) {
		this.name = name;
	}
}
