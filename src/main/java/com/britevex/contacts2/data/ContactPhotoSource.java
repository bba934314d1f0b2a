package com.britevex.contacts2.data;

/**
 * Records where a contact's photo is loaded from.
 */
public enum ContactPhotoSource {
	/**
	 * Photo is retrieved from Android contacts.
	 */
	ANDROID,
	
	/**
	 * Photo is retrieved from local data, i.e. not from the Android contact list.
	 */
	LOCAL
}
