/*
 * Data source for a contact from the phone's contact database, identified by the contact ID and
 * lookup key given to the constructor, under the fixed source name "ContactDatabase".
 */
package com.britevex.contacts.source;

public class ContactDatabase implements DataSource {

    protected String contactId;
    protected String lookupKey;

    public ContactDatabase(String contactId, String lookupKey) {
        this.contactId=contactId;
        this.lookupKey=lookupKey;
    }

    @Override
    public String getIdentifier() {
        return "ContactDatabase";
    }

    @Override
    public String getID() {
        return contactId;
    }

    @Override
    public String getLookupKey() {
        return lookupKey;
    }
}
