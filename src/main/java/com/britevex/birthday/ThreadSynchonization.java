package com.britevex.birthday;

import com.britevex.jodadateutils.Today;

/**
 * The date shared by all threads of the app.
 */
public class ThreadSynchonization {
	/**
	 * Drops any stored today and now, so the next reads take the current date and time.
	 */
	public static void initDate() {
		Today.clear();
	}
}
