/*
 * Builds a lazily created registry that maps mimetype strings to IsMimeType handlers; an Event
 * instance is the only handler registered.
 */
package com.britevex.birthday.localcontact.db;

import com.britevex.birthday.localcontact.data.Event;

import java.util.HashMap;

public class MimeTypeFactory {
	protected static HashMap<String, IsMimeType> mimeTypes = null;
	
	public static void init() {
		// After the first call, later calls return at once, so the map is filled only once.
		if (mimeTypes!=null) return;
		
		mimeTypes = new HashMap<String, IsMimeType>();
		
		IsMimeType implementorOfInterface;
		String key;
		
		implementorOfInterface = new Event();
		// The handler's own getMimeType value is the key, so a handler registered later with the
		// same mimetype would replace this one.
		key = implementorOfInterface.getMimeType();
		mimeTypes.put(key, implementorOfInterface);
	}
}
