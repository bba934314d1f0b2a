/*
 * Holds a locally stored contact's name parts and display name. They are loaded from a database
 * Cursor, from JSON, from another instance or from plain values, and written back out as JSON with
 * the same keys. Two display names are kept: displayName is the stored one returned by
 * getOriginalDisplayName, while displayNameCalculated is what getDisplayName returns.
 * setDisplayName can replace the calculated name, and updateDisplayName can recompute it from the
 * name parts. The Cursor, JSON, copy and display-name constructors start the calculated name equal
 * to the stored one.
 */
package com.britevex.contacts2.data.local;

import android.content.Context;
import android.database.Cursor;

import com.britevex.contacts2.displayname.DisplayName;
import com.britevex.contacts2.displayname.DisplayNameInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalContactData implements DisplayNameInterface {
	/**
	 * -1 marks a contact without a database id; the display-name and empty constructors leave it
	 * at that value.
	 */
	protected long id = -1;
	protected String familyName;
	protected String middleName;
	protected String givenName;

	String displayName;
	String displayNameCalculated;

	public LocalContactData(long id, String last, String first, String middle) {
		this.id = id;
		this.familyName = last;
		this.givenName = first;
		this.middleName = middle;
	}

	public LocalContactData(String displayName, String last, String first, String middle) {
		id = -1;

		this.familyName = last;
		this.givenName = first;
		this.middleName = middle;
		this.displayName = displayName;
		this.displayNameCalculated = displayName;
	}

	public LocalContactData() {
	}

	public LocalContactData(Cursor cursor) {
		int _idColumn = cursor.getColumnIndexOrThrow("_id");
		int givenNameColumn = cursor.getColumnIndexOrThrow("givenname");
		int familyNameColumn = cursor.getColumnIndexOrThrow("familyname");
		int middleNameColumn = cursor.getColumnIndexOrThrow("middlename");
		int nameDisplayColumn = cursor.getColumnIndexOrThrow("displayname");

		id = cursor.getLong(_idColumn);
		familyName = cursor.getString(familyNameColumn);
		givenName = cursor.getString(givenNameColumn);
		middleName = cursor.getString(middleNameColumn);
		displayName = cursor.getString(nameDisplayColumn);
		displayNameCalculated = displayName;
	}

	/**
	 * Throws JSONException if the _id key is missing; a missing name key, as toJSON leaves for a
	 * null value, reads back as null. The keys match those written by toJSON.
	 */
	public LocalContactData(JSONObject localJSON) throws JSONException {
		id = localJSON.getLong("_id");
		givenName = localJSON.optString("givenname", null);
		familyName = localJSON.optString("familyname", null);
		middleName = localJSON.optString("middlename", null);
		displayName = localJSON.optString("displayname", null);
		displayNameCalculated = displayName;
	}

	/**
	 * The calculated name is reset to the source's stored displayName, so a name set on the source
	 * through setDisplayName or updateDisplayName is not carried over.
	 */
	public LocalContactData(LocalContactData localContact) {
		id = localContact.id;
		familyName = localContact.familyName;
		givenName = localContact.givenName;
		middleName = localContact.middleName;
		displayName = localContact.displayName;
		displayNameCalculated = localContact.displayName;
	}
	
	public void setDisplayName(String name) {
		displayNameCalculated = name;
	}

	public String getFamilyName() {
		return familyName;
	}

	public String getGivenName() {
		return givenName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public String getOriginalDisplayName() {
		return displayName;
	}
	
	public String getDisplayName() {
		return displayNameCalculated;
	}
	
	public long getId() {
		return id;
	}

	public void setFamilyName(String familyName) {
		this.familyName = familyName;
	}

	public void setGivenName(String givenName) {
		this.givenName = givenName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Copies every name field from localContact and returns true if any of the family, given,
	 * middle or stored display names differed under equals. The calculated name is copied too but
	 * does not affect the result. The receiver's four compared fields must be non-null.
	 */
	public boolean update(LocalContactData localContact) {
		boolean result = false;
		
        result |= !familyName.equals(localContact.familyName);
        result |= !givenName.equals(localContact.givenName);
        result |= !middleName.equals(localContact.middleName);
        result |= !displayName.equals(localContact.displayName);

		familyName = localContact.familyName;
		givenName = localContact.givenName;
		middleName = localContact.middleName;
		displayName = localContact.displayName;
		displayNameCalculated = localContact.displayNameCalculated;
		
		return result;
	}
	
	/**
	 * A null converter leaves the calculated name unchanged; otherwise convert receives the given,
	 * middle and family names and the stored display name.
	 */
	public void updateDisplayName(DisplayName displayName) {
		if (displayName != null) {
			displayNameCalculated = displayName.convert(givenName, middleName, familyName, this.displayName);
		}
	}
	
	/**
	 * Writes the stored display name, not the calculated one, so a JSON round trip resets
	 * getDisplayName to the stored value.
	 */
	public JSONObject toJSON() {
		JSONObject result = new JSONObject();

		try {
			result.put("_id",id);
			result.put("givenname",givenName);
			result.put("familyname",familyName);
			result.put("middlename",middleName);
			result.put("displayname",displayName);
		} catch (JSONException e) {
		}

		return result;
	}

	public void removeData(Context context) {
	}
}
