/*
 * Holds a contacts source and an array of selection flags; getSelectedContacts returns an empty
 * set whenever either of them is null.
 */
package com.britevex.contacts.activities.state;

import com.britevex.contacts2.container.ContactsSource;

import java.util.HashSet;
import java.util.Set;

public class SelectContactsState {
    public ContactsSource contacts = null;
    public Boolean[] selected = null;

    public Set<String> getSelectedContacts() {
        Set<String> result = new HashSet<String>();

        if ((contacts != null) && (selected != null)) {
            throw new RuntimeException("No yet implemented");
        }

        return result;
    }
}
