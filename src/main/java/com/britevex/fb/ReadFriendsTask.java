/*
 * Loads local contacts in the background through the parent task, then keeps only those that pass
 * the Facebook friends filter.
 */
package com.britevex.fb;

import android.content.Context;

import com.britevex.contacts2.container.ContactsFilter;
import com.britevex.contacts2.container.ContactsSource;
import com.britevex.contacts2.container.ContactsSourceInterface;
import com.britevex.contacts2.container.InitEventForContactInterface;
import com.britevex.contacts2.container.filter.FacebookFriendsFilter;
import com.britevex.contacts2.container.filter.FilterInterface;
import com.britevex.contacts2.tasks.ReadLocalContactsTask;

public class ReadFriendsTask extends ReadLocalContactsTask {


    public ReadFriendsTask(Context context, InitEventForContactInterface initContact) {
        super(context, initContact);
    }

    @Override
    protected ContactsSourceInterface doInBackground(Object... params) {
        // The parent performs the full read on the background thread; the filter is then applied
        // to its result.
        ContactsSourceInterface allLocalContacts = super.doInBackground(params);

        FilterInterface filter = new FacebookFriendsFilter(false);
        ContactsFilter friends = new ContactsFilter(allLocalContacts,filter,context);
        // A new ContactsSource wraps the filtered contacts so the caller still receives a
        // ContactsSourceInterface.
        ContactsSourceInterface result = new ContactsSource(friends.getContacts());
        return result;
    }
}
