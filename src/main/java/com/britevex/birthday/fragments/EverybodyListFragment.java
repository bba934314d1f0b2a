/*
 * Lists every contact from the update data in a ContactsAdapter using the contact-entry layout,
 * showing photos only if the photo preference allows it. The adapter is kept in a field so that
 * text filtering and position-to-contact lookups act on the rows shown.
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

public class EverybodyListFragment extends ContactDataFragmentBase {
    ContactsAdapter adapter;

    @Override
    protected ListAdapter onUpdateAdapter(Context context, ContactsAndEvents data) {
        // Show people
        Contact[] contacts = data.getContactSource().asArray();

        boolean showPhoto = ShowPhotoPreference.load(context);
        adapter = new ContactsAdapter(context, contacts, getPhotoManager(), R.layout.item_contact_entry, R.id.Name, R.id.DateOfBirth, R.id.Photo,showPhoto);
        return adapter;
    }

    @Override
    protected Contact getContact(AdapterView<?> adapterView, int position) {
        ContactsAdapter adapter = (ContactsAdapter)adapterView.getAdapter();
        // Returns null when the list has no adapter yet; otherwise returns the contact at that
        // row.
        return adapter == null ? null : adapter.getItem(position);
    }


    @Override
    public void onApplyFilter(String filterText) {
        if (adapter==null) return;
        if (adapter.getFilter() == null) return;
        adapter.getFilter().filter(filterText);
    }

}
