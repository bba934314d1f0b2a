/*
 * Single shared PropertySet for the process, created lazily under a lock on first request.
 */
package com.britevex.properties;

public class Session extends PropertySet {
	
	static final Object lock = new Object();
	static Session instance = null;
	
	public static Session instance() {
		synchronized (lock) {
			if (instance == null) instance = new Session();
			return instance;
		}
	}
	
}
