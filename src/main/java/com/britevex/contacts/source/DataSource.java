/*
 * Names where a contact record came from, its ID there and its lookup key.
 */
package com.britevex.contacts.source;

public interface DataSource {
    String getIdentifier();
    String getID();
    String getLookupKey();
}
