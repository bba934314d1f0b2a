/*
 * Names the mimetype and the data columns used for rows that link a local contact to an Android
 * contact.
 */
package com.britevex.birthday.localcontact.db;

public class LinkToAndroidContacts {
    public static final String MIME_TYPE = "com.britevex.friend.LinkToAndroidContact";
    public static final String CONTACT_LOOKUP_KEY = "data1";
    public static final String CREATION_MODE = "data2";

}
