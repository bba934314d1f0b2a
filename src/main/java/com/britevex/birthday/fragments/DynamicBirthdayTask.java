/*
 * Loads contacts and events through BirthdayServiceBase.readContacts in doInBackground. While
 * there, it also pushes each home-screen widget its own filtered events through the static
 * updateWidget hook. onPostExecute stores the result before notifying, so a listener attached
 * after completion still receives it. Attaching and detaching the listener lets the activity
 * outlive a rotation while the task keeps running.
 */
package com.britevex.birthday.fragments;

import android.content.Context;

import com.britevex.birthday.BirthdayServiceBase;
import com.britevex.birthday.Preferences;
import com.britevex.birthday.UpdateWidgetsInterface;
import com.britevex.contacts2.EventForContact;
import com.britevex.contacts2.container.ContactsAndEvents;
import com.britevex.contacts2.test.TestableAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class DynamicBirthdayTask extends TestableAsyncTask<Object,Long,ContactsAndEvents> {
    /**
     * Set in DynamicBirthdayActivity.onCreate; while it is null, widget updates are skipped.
     */
    public static UpdateWidgetsInterface updateWidget = null;

    protected ContactsAndEvents contacts;

    protected Context context;
    protected DynamicBirthdayTaskResultListener listener;

    public DynamicBirthdayTask(Context context) {
        this.context = context;
        // Initialised in the constructor, before doInBackground runs.
        Preferences.init(this.context);
    }

    @Override
    protected ContactsAndEvents doInBackground(Object... args) {
        ContactsAndEvents contacts = BirthdayServiceBase.readContacts(context);
        updateWidgets(contacts);
        return contacts;
    }

    /**
     * The events are copied into a new list once, then filtered separately for each widget id;
     * with no widgets, nothing is updated.
     */
    private void updateWidgets(ContactsAndEvents contacts) {
        if (updateWidget != null){
            List<EventForContact> eventsForContacts = new ArrayList<EventForContact>();
            eventsForContacts.addAll(contacts.getEventSource().getEvents());

            List<Integer> widgetIds = updateWidget.getAllWidgetIds(context);
            for (int widgetId:widgetIds) {
                List<EventForContact> filteredEvents = BirthdayServiceBase.filterEventsForWidget(eventsForContacts,widgetId);
                updateWidget.update(widgetId,filteredEvents, context);
            }
        }
    }

    @Override
    protected void onPostExecute(ContactsAndEvents result) {
        // Stored before notifying, so setResultListener can deliver it to a listener attached
        // later.
        this.contacts = result;
        if (this.listener!=null){
            listener.onDataUpdated(result);
        }
    }

    public
    void setResultListener(DynamicBirthdayTaskResultListener listener) {
        // A null listener is ignored rather than clearing the current one; detaching is done by
        // removeResultListener.
        if (listener!=null){
            this.listener = listener;
            if (this.contacts!=null)
                listener.onDataUpdated(contacts);
        }
    }

    public
    void removeResultListener() {
        this.listener = null;
    }
}
