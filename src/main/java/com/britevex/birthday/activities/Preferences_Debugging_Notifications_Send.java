/*
 * Debug screen that lists the contacts' events and sends a real notification for the tapped event.
 * A long press opens that contact's details instead. Loading runs in a DynamicBirthdayTask kept in
 * a state object that survives configuration changes. After a rotation, the new activity
 * reconnects to the running task, or shows the retained result at once, instead of loading again.
 * Results come back through onDataUpdated, which stores them, builds a sorted adapter and wires
 * the list's click handlers.
 */
package com.britevex.birthday.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.britevex.BirthdayBase.R;
import com.britevex.activities.DefaultTheme;
import com.britevex.birthday.fragments.DynamicBirthdayTask;
import com.britevex.birthday.fragments.DynamicBirthdayTaskResultListener;
import com.britevex.birthday.fragments.EventListAdapter;
import com.britevex.birthdayviewer.preferences.NotificationBehaviorPreference;
import com.britevex.contacts.ShowPhotoPreference;
import com.britevex.contacts.data.InitEventForContact;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactToIntent;
import com.britevex.contacts2.EventForContact;
import com.britevex.contacts2.container.ContactsAndEvents;
import com.britevex.contacts2.container.EventsSourceInterface;
import com.britevex.contacts2.photo.ContactPhoto;
import com.britevex.contacts2.photo.PhotoManager;
import com.britevex.fb.preferences.FacebookEnabledPreference;
import com.britevex.notifications.Notifications;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the task's result callback and both list click listeners itself, so onDataUpdated can
 * register this activity for all three.
 */
public class Preferences_Debugging_Notifications_Send extends SherlockFragmentActivity implements DynamicBirthdayTaskResultListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {

    /**
     * Holder returned from onRetainCustomNonConfigurationInstance, so the running task and its
     * last result are handed to the activity recreated after a configuration change.
     */
    static class Preferences_Debugging_Notifications_Send_State {
        public boolean showFriends;
        public DynamicBirthdayTask task = null;
        public ContactsAndEvents contactsAndEvents = null;
    }

    /**
     * Set by onUpdateAdapter; the click handlers read items from it by position, so they rely on
     * onDataUpdated having run.
     */
    private EventListAdapter adapter;

    /**
     * Created lazily in onDataUpdated and not kept in the retained state, so each activity
     * instance builds its own.
     */
    private PhotoManager photoManager;
    protected Preferences_Debugging_Notifications_Send_State state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView is called
        boolean useDefaultTheme = DefaultTheme.load(this);
        if (useDefaultTheme) {
            setTheme(R.style.MyAppTheme);
        } else {
            setTheme(R.style.MyAppTheme_Black);
        }

        setContentView(R.layout.activity_preferences_notifications_send);

        // Data that was already loaded is shown at once. Otherwise the list stays empty until the
        // task calls onDataUpdated.
        if ( restoreState() ) {
            onDataUpdated(state.contactsAndEvents);
        }
    }

    /**
     * Returns true only when state was retained and holds a result. On first launch, or after a
     * rotation before loading finished, it returns false. In both cases a task is started or
     * reattached.
     */
    private boolean restoreState() {
        state = (Preferences_Debugging_Notifications_Send_State) getLastCustomNonConfigurationInstance();
        boolean restored;
        if (state != null) {
            // The retained task must be pointed at this new instance, or its result would go to
            // the destroyed activity.
            startTask();
            restored = state.contactsAndEvents != null;
        } else {
            state = new Preferences_Debugging_Notifications_Send_State();

            // Fresh state is made only when nothing was retained; the preference is read once
            // here.
            state.showFriends = FacebookEnabledPreference.load(this);
            startTask();
            restored = false;
        }
        return restored;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return state;
    }

    /**
     * The method {@code startTask} starts the {@code DynamicBirthdayTask}. <br>
     * If the task is still connected we only update its result listener. <br>
     * If there is no active task we first have to create a new one.
     */
    protected void startTask() {
        // A retained task is reattached and not run again, so a rotation during loading does not
        // start a second load.
        if (state.task != null) {
            state.task.setResultListener(this);
        } else {
            // It gets the application context, not the activity, so the task kept in the retained
            // state holds no reference to a destroyed activity.
            state.task = new DynamicBirthdayTask(getApplicationContext());
            state.task.setResultListener(this);
            state.task.executeTask();
        }
    }

    @Override
    public void onDataUpdated(ContactsAndEvents result) {
        // Stored first, so a configuration change after this point can redisplay the data without
        // reloading.
        state.contactsAndEvents = result;
        ListView listContacts = (ListView) findViewById(R.id.listContacts);

        // A PhotoManager is built only on the first result for this instance. Later results reuse
        // it.
        if (photoManager == null) {
            photoManager = new PhotoManager(this, new Handler(), new ContactPhoto());
        }

        ListAdapter adapter = onUpdateAdapter(this, result);

        listContacts.setAdapter(adapter);
        listContacts.setOnItemClickListener(this);
        listContacts.setOnItemLongClickListener(this);
    }

    /**
     * Sorts the event source in place before taking its array, so the list order follows that
     * sort. It also replaces the adapter field that the click handlers use.
     */
    protected ListAdapter onUpdateAdapter(Context context, ContactsAndEvents data) {
        boolean showPhoto = ShowPhotoPreference.load(context);

        EventsSourceInterface eventSource = data.getEventSource();
        eventSource.sort(context);

        EventForContact[] events = eventSource.asArray();

        adapter = new EventListAdapter(context, events, photoManager, showPhoto);

        return adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        @SuppressWarnings("SuspiciousMethodCalls")
        EventForContact contact = adapter.getItem(position);
        List<EventForContact> allEvents = new ArrayList<EventForContact>();
        allEvents.add(contact);

        NotificationBehaviorPreference.NotificationBehavior behavior = NotificationBehaviorPreference.load(this);
        Notifications.sendNotificationsForEvents(this, allEvents, behavior, false, false);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        @SuppressWarnings("SuspiciousMethodCalls")
        EventForContact contact = adapter.getItem(position);
        showContactDetails(contact.getContact());
        return true;
    }

    /**
     * Events with no contact are ignored. The details activity is started by its class name string
     * with the contact's data packed into the intent.
     */
    private void showContactDetails(Contact contact) {
        if (contact != null) {
            Intent intent = new Intent();
            intent.setClassName(getApplicationContext(),"com.britevex.contacts.activities.ContactDetails");
            ContactToIntent.toIntent(intent, contact, getApplicationContext(), new InitEventForContact(getApplicationContext()));
            startActivity(intent);
        }
    }
}
