package com.britevex.contacts.db;

/**
 * Process-wide flag: contact data has changed and the lists must be read again. Writers call
 * requested(); the main list checks isNeeded() when it resumes and calls reset() once it reloads.
 */
public class Refresh {
	private static boolean needed = false;

	public static void requested() {
		needed = true;
	}

	public static boolean isNeeded() {
		return needed;
	}

	public static void reset() {
		needed = false;
	}
}
