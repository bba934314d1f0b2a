/*
 * Shows contacts from the data's contact source in a grid of name, date and optional photo
 * entries, and filters them by search text. onUpdateAdapter builds a new ContactsAdapter on each
 * update and keeps it in a field for onApplyFilter. getContact reads from the grid's own adapter.
 */
package com.britevex.birthday.fragments;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts.ShowPhotoPreference;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.adapter.ContactsAdapter;
import com.britevex.contacts2.container.ContactsAndEvents;
import com.britevex.contacts2.container.ContactsFilter;
import com.britevex.contacts2.container.filter.AndroidContactsFilter;

public class ContactListFragment extends ContactDataFragmentBase {
    ContactsAdapter adapter;

    @Override
    protected ListAdapter onUpdateAdapter(Context context, ContactsAndEvents data) {
        // Passes the contact source through ContactsFilter with an AndroidContactsFilter and takes
        // the result as an array.
        AndroidContactsFilter byContact = new AndroidContactsFilter();
        ContactsFilter contactsOnly = new ContactsFilter(data.getContactSource(), byContact, context);
        Contact[] contacts= contactsOnly.asArray();

        // The photo preference is read on every rebuild, so a change shows at the next data
        // update.
        boolean showPhoto = ShowPhotoPreference.load(context);
        adapter = new ContactsAdapter(context, contacts, getPhotoManager(), R.layout.item_contact_entry,
                R.id.Name, R.id.DateOfBirth, R.id.Photo, showPhoto);
        return adapter;
    }

    @Override
    protected Contact getContact(AdapterView<?> adapterView, int position) {
        ContactsAdapter adapter = (ContactsAdapter) adapterView.getAdapter();
        return adapter == null ? null : adapter.getItem(position);
    }

    @Override
    public void onApplyFilter(String searchString) {
        if (adapter != null && adapter.getFilter()!=null) {
            adapter.getFilter().filter(searchString);
        }
    }
}
