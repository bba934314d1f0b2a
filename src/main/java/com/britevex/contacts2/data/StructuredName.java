/*
 * Holds a contact's structured name parts and a separate display name as data of the
 * STRUCTURED_NAME MIME type. The parts are given, middle and family names, their phonetic forms, a
 * prefix and a suffix. One constructor ties the entry to explicit row, contact and source values,
 * and the other passes only the type and common data to the base. Every part is a plain mutable
 * field with no validation, so any of them may be null.
 */
package com.britevex.contacts2.data;

import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.displayname.DisplayNameInterface;

public class StructuredName extends ContactDataBase implements DisplayNameInterface {
	protected String displayName;
	protected String familyName;
	protected String givenName;
	protected String middleName;
	protected String phoneticFamilyName;
	protected String phoneticGivenName;
	protected String phoneticMiddleName;
	protected String prefix;
	protected String suffix;
	
	/**
	 * Takes rowId, contactId and source explicitly, along with the name parts and common Android
	 * data.
	 */
	public StructuredName(long rowId, long contactId, String displayName, String familyName, String givenName, String middleName, String phoneticFamilyName, String phoneticGivenName, String phoneticMiddleName, String prefix, String suffix, AndroidCommonData acd, ContactDataSource source) {
		super(source, DataMimeType.STRUCTURED_NAME, rowId, contactId, acd);
		this.displayName = displayName;
		this.familyName = familyName;
		this.givenName = givenName;
		this.middleName = middleName;
		this.phoneticFamilyName = phoneticFamilyName;
		this.phoneticGivenName = phoneticGivenName;
		this.phoneticMiddleName = phoneticMiddleName;
		this.prefix = prefix;
		this.suffix = suffix;		
	}

	/**
	 * Takes only the name parts and common data, and leaves the row id, contact id and source to
	 * the two-argument base constructor.
	 */
	public StructuredName(String displayName, String familyName, String givenName, String middleName, String phoneticFamilyName, String phoneticGivenName, String phoneticMiddleName, String prefix, String suffix, AndroidCommonData acd) {
		super(DataMimeType.STRUCTURED_NAME, acd);
		this.displayName = displayName;
		this.familyName = familyName;
		this.givenName = givenName;
		this.middleName = middleName;
		this.phoneticFamilyName = phoneticFamilyName;
		this.phoneticGivenName = phoneticGivenName;
		this.phoneticMiddleName = phoneticMiddleName;
		this.prefix = prefix;
		this.suffix = suffix;
	}

    public String getDisplayName() { return displayName; }
    public String getFamilyName() { return familyName; }
    public String getGivenName() { return givenName; }
    public String getMiddleName() { return middleName; }
    public String getPhoneticFamilyName() { return phoneticFamilyName; }
    public String getPhoneticGivenName() { return phoneticGivenName; }
    public String getPhoneticMiddleName() { return phoneticMiddleName; }
    public String getPrefix() { return prefix; }
    public String getSuffix() { return suffix; }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
	public void setFamilyName(String familyName) { this.familyName = familyName; }
    public void setGivenName(String givenName) { this.givenName = givenName; }
    public void setMiddleName(String middleName) { this.middleName = middleName; }
    public void setPhoneticFamilyName(String phoneticFamilyName) { this.phoneticFamilyName = phoneticFamilyName; }
    public void setPhoneticGivenName(String phoneticGivenName) { this.phoneticGivenName = phoneticGivenName; }
    public void setPhoneticMiddleName(String phoneticMiddleName) { this.phoneticMiddleName = phoneticMiddleName; }
    public void setPrefix(String prefix) { this.prefix = prefix; }
    public void setSuffix(String suffix) { this.suffix = suffix; }

	/**
	 * Overwrites the inherited androidCommonData field directly, so the common data can be
	 * replaced after construction.
	 */
	public void setAndroidCommonData(AndroidCommonData commonData) { androidCommonData = commonData; }

	@Override
	public String toString() {
		// Joins the given, middle and family names with spaces, then adds a semicolon and the
		// display name, and null parts print as "null". For example, given "Ann", no middle name,
		// family "Lee" and display "Ann Lee" give "Ann null Lee;Ann Lee".
		return (givenName+" "+middleName+" "+familyName+";"+displayName);
	}

    @Override
    public String getOriginalDisplayName() {
        // Returns the stored displayName unchanged rather than building one from the parts, so the
        // part setters do not affect it.
        return this.displayName;
    }
}
