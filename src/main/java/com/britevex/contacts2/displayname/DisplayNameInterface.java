/*
 * Exposes the name parts and stored original display name that DisplayName reads, plus the setter
 * for the rebuilt name.
 */
package com.britevex.contacts2.displayname;

public interface DisplayNameInterface {
	public abstract String getDisplayName();
	public abstract void setDisplayName(String displayName);
	public abstract String getOriginalDisplayName();
	public abstract String getGivenName();
	public abstract String getMiddleName();
	public abstract String getFamilyName();
	
}
