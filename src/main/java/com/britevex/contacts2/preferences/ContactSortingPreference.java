/*
 * Keeps the selected contact sort order as a string under one key. Saving takes the selection name
 * from a ContactSorting, and loading rebuilds a ContactSorting from it.
 */
package com.britevex.contacts2.preferences;

import android.content.Context;

import com.britevex.base.Preferences;
import com.britevex.contacts2.data.sort.ContactSorting;

public class ContactSortingPreference {
    public static final String KEY = "com.britevex.contacts.ContactSortingPreference";
    public static final String DEFAULT = ContactSorting.BY_DISPLAY_NAME_ASC;

    public static void save(Context context, ContactSorting selection) {
        String value = selection.getSelected();
        Preferences.putString(context,KEY,value);
    }

    public static ContactSorting load(Context context) {
        String value = Preferences.getString(context,KEY,DEFAULT);
        // Each load returns a new ContactSorting holding either the stored name or DEFAULT, so
        // changing the returned object does not change the stored value until save is called.
        ContactSorting sorting = new ContactSorting();
        sorting.setSelected(value);
        return sorting;
    }

    public void clear(Context context) {
        Preferences.remove(context,KEY);
    }
}
