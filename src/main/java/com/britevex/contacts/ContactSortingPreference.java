/*
 * Persists the selected contact sort order as a string under this class's fully qualified name.
 * load always returns a ContactSorting and falls back to display name ascending when no
 * preferences exist or nothing has been stored.
 */
package com.britevex.contacts;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.birthday.Preferences;
import com.britevex.contacts.sorting.ContactSorting;

public class ContactSortingPreference {
    public static void save(ContactSorting sorting, Context context) {
        SharedPreferences.Editor edit = Preferences.getEditor(context);
        // With no editor available, the choice is not saved and nothing is reported.
        if (edit==null) return;

        String selected = sorting.getSelected();
        edit.putString(ContactSortingPreference.class.getName(), selected);
        // commit writes the change synchronously before returning.
        edit.commit();
    }

    public static ContactSorting load(Context context) {
        ContactSorting result = new ContactSorting();
        result.setSelected(ContactSorting.BY_DISPLAY_NAME_ASC);

        SharedPreferences pref = Preferences.get(context);
        if (pref==null) return result;
        String selected = pref.getString( ContactSortingPreference.class.getName(), ContactSorting.BY_DISPLAY_NAME_ASC );
        result.setSelected(selected);

        return result;
    }
}
