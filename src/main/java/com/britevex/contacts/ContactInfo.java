/*
 * Constant string keys for a contact's given name, family name, birthday, age and Facebook uid.
 */
package com.britevex.contacts;

public class ContactInfo {
    public static final String GIVEN_NAME = "GivenName";
    public static final String FAMILY_NAME = "FamilyName";
    public static final String BIRTHDAY = "Birthday";
    public static final String AGE = "Age";
    public static final String FACEBOOK_UID = "Facebook_Uid";
}
