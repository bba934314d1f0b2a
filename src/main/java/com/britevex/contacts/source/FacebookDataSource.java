/*
 * Data source for a Facebook friend: the UID serves as the ID, the source name is IDENTIFIER, and
 * getLookupKey returns an empty string.
 */
package com.britevex.contacts.source;

public class FacebookDataSource implements DataSource {

    public static final String IDENTIFIER = "Facebook";
    protected String uid;
    public FacebookDataSource(String uid) {
        this.uid = uid;
    }

    @Override
    public String getIdentifier() {
        return IDENTIFIER;
    }

    @Override
    public String getID() {
        return uid;
    }

    @Override
    public String getLookupKey() {
        return "";
    }
}
