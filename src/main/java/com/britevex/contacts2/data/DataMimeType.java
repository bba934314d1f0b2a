package com.britevex.contacts2.data;

/**
 * The kind of data an entry holds. EXCLUSION and UNDEFINED are used internally only.
 */
public enum DataMimeType {
	/***
	 * Attributes of an email address
	 */
	EMAIL,
	
	/***
	 * Attributes of a day, e.g. the birthday or anniversary
	 */
	EVENT,
	
	/***
	 * Contact of the current user
	 */
	FRIEND,
	
	/***
	 * Link to the Android Contact 
	 */
	LINK_TO_ANDROID_CONTACT,
	
	/***
	 * An alternative name (e.g. commonly used name) of a contact
	 */
	NICKNAME,
	
	/***
	 * Instant messenger identities, e.g. Google Talk, Skype, QQ
	 */
	IDENTITY,
	
	/***
	 * Notes about a contact
	 */
	NOTE,
	
	/***
	 * Attributes of a phone number
	 */
	PHONE,

	/***
	 * Profile pictures of a contact
	 */
	PHOTO,

	/***
	 * The basic name of the contact
	 */
	STRUCTURED_NAME,
	
	/***
	 * Postal addresses
	 */
	STRUCTURED_POSTAL,
	
	/***
	 * Used internally to exclude a field from displaying or from synchronization
	 */
	EXCLUSION,
	
	/***
	 * Used internally to indicate that data does not exist
	 */
	UNDEFINED
}
