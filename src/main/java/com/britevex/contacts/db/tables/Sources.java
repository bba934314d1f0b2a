/*
 * Lists the origins a contact, photo or event can come from. Each table stores these values by
 * name, and readers turn them back into the enum with valueOf.
 */
package com.britevex.contacts.db.tables;

public class Sources {

    public enum SourceType { NONE, CONTACT_DATABASE, FACEBOOK, LOCAL_DATABASE  };
}
