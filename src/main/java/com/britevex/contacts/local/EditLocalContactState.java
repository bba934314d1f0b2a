/*
 * Holds the contact being edited and the three name parts as typed, kept by EditLocalContact
 * across configuration changes. nameHasChanged compares those parts with the contact's stored
 * structured name.
 */
package com.britevex.contacts.local;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.StructuredName;
import com.britevex.utils.StringUtils;

public class EditLocalContactState {
    public Contact contact;
    public String familyName, middleName, givenName;

    public boolean nameHasChanged() {
        boolean changed = false;

        StructuredName structuredName = this.contact.getStructuredName();
        // With no structured name the result stays false, so nothing is treated as changed.
        // Otherwise any single part that differs makes it true.
        if (structuredName != null) {
            boolean familyNameMatches = StringUtils.areEqual(familyName, structuredName.getFamilyName());
            boolean middleNameMatches = StringUtils.areEqual(middleName, structuredName.getMiddleName());
            boolean givenNameMatches = StringUtils.areEqual(givenName, structuredName.getGivenName());
            if ((familyNameMatches == false) || (middleNameMatches == false) || (givenNameMatches == false))
                changed = true;
        }
        return changed;
    }
}
