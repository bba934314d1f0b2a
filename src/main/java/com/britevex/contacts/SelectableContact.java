/*
 * Pairs a contact with a selection flag that starts as false and can be changed through
 * setSelected.
 */
package com.britevex.contacts;

import com.britevex.contacts2.Contact;

public class SelectableContact {
    protected Contact contact = null;
    protected boolean isSelected=false;

    public SelectableContact(Contact contact) {
        this.contact = contact;
    }

    public Contact getContact() {
        return contact;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Renders the contact's own text followed by a semicolon and the flag, so the string ends in
     * "; true" or "; false".
     */
    @Override
    public String toString()
    {
        StringBuilder b = new StringBuilder(contact.toString());
        b.append("; ");
        b.append(isSelected);
        return b.toString();
    }
}
