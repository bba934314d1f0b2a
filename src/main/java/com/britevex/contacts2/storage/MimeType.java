/*
 * Maps each DataMimeType to the mimetype text its row carries, once for the Android contacts
 * provider and once for the local database. The to-methods are switches, and the from-methods
 * search their type array and compare each entry's text. A lookup by text therefore succeeds only
 * if the type is both in the array and has a case in the matching switch.
 */
package com.britevex.contacts2.storage;

import android.provider.ContactsContract.CommonDataKinds;

import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.storage.local.db.EMails;
import com.britevex.contacts2.storage.local.db.Events;
import com.britevex.contacts2.storage.local.db.Exclusions;
import com.britevex.contacts2.storage.local.db.Friends;
import com.britevex.contacts2.storage.local.db.LinkToAndroidContacts;
import com.britevex.contacts2.storage.local.db.Nicknames;
import com.britevex.contacts2.storage.local.db.Notes;
import com.britevex.contacts2.storage.local.db.PhoneNumbers;
import com.britevex.contacts2.storage.local.db.ProfilePictures;
import com.britevex.contacts2.storage.local.db.StructuredNames;
import com.britevex.contacts2.storage.local.db.StructuredPostals;

/**
 * Converts between DataMimeType and the mimetype texts of the Android and the local data rows.
 * Unknown texts become UNDEFINED; types without a text in a database become null.
 */
public class MimeType {
	/**
	 * The types fromAndroid tries, in this order; a type given a case in toAndroid must also be
	 * added here, or its text is never recognised. IDENTITY is only here, not in LOCAL_TYPES.
	 */
	private static final DataMimeType[] ANDROID_TYPES = {
		DataMimeType.EMAIL, DataMimeType.EVENT, DataMimeType.IDENTITY, DataMimeType.NICKNAME, DataMimeType.NOTE,
		DataMimeType.PHONE, DataMimeType.PHOTO, DataMimeType.STRUCTURED_NAME, DataMimeType.STRUCTURED_POSTAL
	};

	/**
	 * The types fromLocal tries; EXCLUSION, FRIEND and LINK_TO_ANDROID_CONTACT exist only locally
	 * and have no Android text.
	 */
	private static final DataMimeType[] LOCAL_TYPES = {
		DataMimeType.EMAIL, DataMimeType.EVENT, DataMimeType.EXCLUSION, DataMimeType.FRIEND, DataMimeType.LINK_TO_ANDROID_CONTACT,
		DataMimeType.NICKNAME, DataMimeType.NOTE, DataMimeType.PHONE, DataMimeType.PHOTO, DataMimeType.STRUCTURED_NAME,
		DataMimeType.STRUCTURED_POSTAL
	};

	public static DataMimeType fromAndroid(String mimeType) {
		for (DataMimeType type : ANDROID_TYPES) {
			// The table's text is the receiver of equals, so a null mimeType matches nothing and
			// yields UNDEFINED. Example: the Android phone item type is found at the sixth entry,
			// PHONE.
			if (toAndroid(type).equals(mimeType)) return type;
		}
		return DataMimeType.UNDEFINED;
	}

	public static DataMimeType fromLocal(String mimeType) {
		for (DataMimeType type : LOCAL_TYPES) {
			if (toLocal(type).equals(mimeType)) return type;
		}
		return DataMimeType.UNDEFINED;
	}

	public static String toAndroid(DataMimeType type) {
		// A null type throws NullPointerException at the switch; UNDEFINED and any other type
		// without a case falls to default and gives null.
		switch (type) {
			case EMAIL: return CommonDataKinds.Email.CONTENT_ITEM_TYPE;
			case EVENT: return CommonDataKinds.Event.CONTENT_ITEM_TYPE;
			case IDENTITY: return CommonDataKinds.Identity.CONTENT_ITEM_TYPE;
			case NICKNAME: return CommonDataKinds.Nickname.CONTENT_ITEM_TYPE;
			case NOTE: return CommonDataKinds.Note.CONTENT_ITEM_TYPE;
			case PHONE: return CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
			case PHOTO: return CommonDataKinds.Photo.CONTENT_ITEM_TYPE;
			case STRUCTURED_NAME: return CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;
			case STRUCTURED_POSTAL: return CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE;
			default: return null;
		}
	}

	public static String toLocal(DataMimeType type) {
		switch (type) {
			case EMAIL: return EMails.MIME_TYPE;
			case EVENT: return Events.MIME_TYPE;
			case EXCLUSION: return Exclusions.MIME_TYPE;
			case FRIEND: return Friends.MIME_TYPE;
			case LINK_TO_ANDROID_CONTACT: return LinkToAndroidContacts.MIME_TYPE;
			case NICKNAME: return Nicknames.MIME_TYPE;
			case NOTE: return Notes.MIME_TYPE;
			case PHONE: return PhoneNumbers.MIME_TYPE;
			case PHOTO: return ProfilePictures.MIME_TYPE;
			case STRUCTURED_NAME: return StructuredNames.MIME_TYPE;
			case STRUCTURED_POSTAL: return StructuredPostals.MIME_TYPE;
			default: return null;
		}
	}
}
