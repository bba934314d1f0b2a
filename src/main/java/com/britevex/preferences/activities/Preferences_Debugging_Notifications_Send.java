/*
 * Debug screen listing birthday entries. Tapping an entry sends a notification for that entry
 * alone, and a long press opens the contact's details. A DynamicBirthdayTask loads the data and is
 * kept, with its results, in a RetainedState object that survives configuration changes as the
 * non-configuration instance. On recreation the new activity reattaches itself as the task's
 * listener and redraws from the retained data instead of starting the task again. onDataUpdated
 * stores fresh data in that state and rebuilds the list adapter.
 */
package com.britevex.preferences.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.britevex.birthday.activities.ThemedMockedFragmentActivity;
import com.britevex.birthday.fragments.DynamicBirthdayTask;
import com.britevex.birthday.fragments.DynamicBirthdayTaskResultListener;
import com.britevex.birthday.fragments.EventListAdapter;
import com.britevex.contacts.loader.ContactLoader;
import com.britevex.contacts.ContactsPermissionCheck;
import com.britevex.contacts2.BirthdayEntry;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactDetailIntentBuilder;
import com.britevex.contacts2.data.ContactsData;
import com.britevex.contacts2.data.EventQuery;
import com.britevex.contacts2.events.ContactEventSource;
import com.britevex.contacts2.events.ContactsEventHandler;
import com.britevex.localcontacts.settings.LocalContactsPreference;
import com.britevex.notifications.NotificationSender;
import com.britevex.preferences.notifications.NotificationOptions;
import com.britevex.resources.AppResources;

import java.util.ArrayList;
import java.util.List;

public class Preferences_Debugging_Notifications_Send extends ThemedMockedFragmentActivity implements
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        DynamicBirthdayTaskResultListener {

    private EventListAdapter eventAdapter;
    protected RetainedState retainedState;

    private ContactsEventHandler contactsHandler;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean restoring = restoreOrCreateState();

        // Only a restored state can already hold data; a fresh state waits for the task to call
        // onDataUpdated.
        if (restoring && retainedState.contactData != null)
            onDataUpdated(retainedState.contactData);
    }

    /**
     * Returning the state here is what lets getLastCustomNonConfigurationInstance hand it to the
     * next instance after a configuration change.
     */
    @Override public Object onRetainCustomNonConfigurationInstance() {
        return retainedState;
    }

    @Override protected int getLayoutResource() {
        return AppResources.LayoutIds.activity_preferences_notifications_send;
    }

    /**
     * Restores the state retained by a previous instance of this activity,
     * or creates a new state and starts loading the birthdays.
     *
     * @return true, if the state could be restored.
     */
    private boolean restoreOrCreateState() {
        boolean restoring;
        // This is null on a first start, and non-null only when a previous instance returned its
        // state from onRetainCustomNonConfigurationInstance.
        retainedState = (RetainedState)getLastCustomNonConfigurationInstance();
        if (retainedState != null) {
            startBirthdayTask();
            restoring = true;
        }
        else {
            retainedState = new RetainedState();

            retainedState.hasPermission = LocalContactsPreference.isEnabled(this);

            startBirthdayTask();

            restoring = false;
        }
        return restoring;
    }

    protected void startBirthdayTask() {
        // An existing task is only pointed at this instance so its result reaches the live
        // activity rather than the destroyed one; it is not executed again.
        if (retainedState.birthdayTask != null)
            retainedState.birthdayTask.setResultListener(this);
        else {
            // The task is built with the application context, so a running task does not hold an
            // activity that may be destroyed during a configuration change.
            retainedState.birthdayTask = new DynamicBirthdayTask(getApplicationContext());
            retainedState.birthdayTask.setResultListener(this);

            retainedState.birthdayTask.executeTask();
        }
    }

    /**
     * Each load result arrives here, as does restored data. The data goes into the retained state
     * first, so a later recreation can redraw without reloading.
     */
    @Override public void onDataUpdated(ContactsData contactData) {
        retainedState.contactData = contactData;
        ListView listView = (ListView) findViewById(AppResources.WidgetIds.listContacts);

        // One handler is kept per activity instance; it is created when the first data arrives and
        // reused when data arrives again.
        if (contactsHandler == null) {
            contactsHandler = new ContactsEventHandler(this, new Handler(), new ContactEventSource());
        }

        listView.setAdapter(createAdapter(this, contactData));
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    /**
     * Loads the event query before reading its entries. The adapter is kept in a field so the
     * click handlers can map a list position back to its entry.
     */
    protected ListAdapter createAdapter(Context context, ContactsData contactData) {
        boolean hasPermission = ContactsPermissionCheck.hasPermission(context);

        EventQuery eventQuery = contactData.getEventQuery();
        eventQuery.load(context);
        BirthdayEntry[] birthdays = eventQuery.getEntries();
        eventAdapter = new EventListAdapter(context, birthdays, contactsHandler, hasPermission);
        return eventAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The single tapped entry is wrapped in a list because NotificationSender takes a list of
        // entries.
        BirthdayEntry event = eventAdapter.getItem(i);
        List<BirthdayEntry> eventList = new ArrayList<BirthdayEntry>();
        eventList.add(event);
        NotificationSender.send(this, eventList, NotificationOptions.getOptions(this), false, false);
    }

    @Override public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        openContactDetails(eventAdapter.getItem(i).getContact());
        // Returning true consumes the long press, so the list does not also treat it as a
        // click.
        return true;
    }

    private void openContactDetails(Contact contact) {
        if (contact!= null) {
            Intent intent = new Intent();
            // The target screen is named by a string, so renaming that class is not caught at
            // compile time.
            intent.setClassName(getApplicationContext(), "com.britevex.contacts.activities.ContactDetails2");
            ContactDetailIntentBuilder.addToIntent(intent, contact, getApplicationContext(), new ContactLoader(getApplicationContext()));
            startActivity(intent);
        }
    }

    /**
     * Holds everything that must outlive a configuration change. hasPermission is set from
     * LocalContactsPreference when the state is first created.
     */
    static class RetainedState {
        public DynamicBirthdayTask birthdayTask = null;
        public ContactsData contactData = null;

        public boolean hasPermission;
    }

}
