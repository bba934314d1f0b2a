/*
 * Lets DisplayName read a contact's name parts and write back the display name it builds.
 */
package com.britevex.contacts;

public interface DisplayNameInterface {
    String getGivenName();
    String getMiddleName();
    String getFamilyName();

    String getDisplayName();
    String getOriginalDisplayName();

    void setDisplayName(String displayName);
}
