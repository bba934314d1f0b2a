package com.britevex.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts.activities.EditEventActivity;
import com.britevex.contacts.data.InitEventForContact;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.ContactToIntent;
import com.britevex.contacts2.EventForContact;
import com.britevex.contacts2.data.Event;
import com.britevex.contacts2.storage.android.db.QueryAndroid;

import java.util.List;

/**
 * Starts the activity for adding a new event or editing an existing one.
 */
public class StartEditEvents_v149 implements View.OnClickListener {
    /**
     * Request code for EditEventActivity. The calling activity's onActivityResult must check for
     * 1000 to see results from both add and edit.
     */
    public final static int REQUEST_CODE_EDIT_EVENT = 1000;
    boolean addEvent = false;
    Activity context = null;
    EventForContact eventForContact = null;
    Contact contact = null;

    public StartEditEvents_v149(Activity context, Contact contact) {
        this.addEvent = true;
        this.context = context;
        this.contact = contact;
    }

    public StartEditEvents_v149(Activity context, EventForContact eventForContact) {
        this.addEvent = false;
        this.context = context;
        this.eventForContact = eventForContact;
    }

    @Override
    public void onClick(View v) {
        // The first constructor sets only contact and the second only eventForContact, so a click
        // adds or edits. If the value passed in was null, the click does nothing.
        if (contact != null)
            startAddEvent(context, contact);
        else if (eventForContact != null)
            startEditEvent(context, eventForContact);
    }

    /**
     * Adds a new event for this contact. The event is stored with the Android contact if there is one, otherwise locally.
     *
     * @param contact
     */
    public static void startAddEvent(Activity context, Contact contact) {
        // EditEventActivity gets its input through static fields that are set before it starts.
        // event is null when adding and the existing event when editing.
        EditEventActivity.contact = contact;
        EditEventActivity.event = null;
        if (contact.hasAndroidContact()) {
            EditEventActivity.dataTarget = ContactDataSource.ANDROID;
        } else {
            EditEventActivity.dataTarget = ContactDataSource.LOCAL;
        }

        Intent intent = new Intent(context, EditEventActivity.class);

        ContactToIntent.toIntent(intent, contact, context, new InitEventForContact(context));
        context.startActivityForResult(intent, REQUEST_CODE_EDIT_EVENT);
    }

    /**
     * When editing an existing event we start the correct Activity depending on its state and that of the associated contact.<br />
     * <br />
     * <ul>
     * <li>If the contact is on the SIM card we cannot use EditEventActivity of this app to edit events. Therefore we show a help text
     * and start the regular contact editor for editing the event.</li>
     * <li>If calendar sync is enabled we show a help text and start the regular contact editor as well.</li>
     * <li>If it's (1) not on the SIM and (2) no event on this contact has calendar sync enabled we can use the local EditEventActivity to change the event.</li>
     * </ul>
     *
     * @param eventForContact
     */
    private static void startEditEvent(Activity context, EventForContact eventForContact) {
        Contact contact = eventForContact.getContact();
        // A single event with calendar sync among these is enough to send the edit to the contact
        // app.
        List<Event> events = contact.getAllEventsAt(eventForContact.getEvent());

        // The SIM check runs first. For SIM contacts calendar sync is never queried.
        boolean onSIMCard = checkIfContactIsOnSimCard(context, contact);
        if (onSIMCard)
            // Open the contact app for editing.
            openContactApp(context, contact.getAndroidContactId(), R.string.edit_event_sim_contact_help);
        else {
            boolean calendarySyncEnabled = checkCalendarSyncFlag(context, events);

            if (calendarySyncEnabled) {
                long androidContactId = contact.getAndroidContactId();

                // Open the contact app for editing.
                openContactApp(context, androidContactId, R.string.edit_event_calendar_sync_help);
            } else {
                // dataTarget is not assigned on this path, so EditEventActivity sees whatever
                // value it last held.
                EditEventActivity.contact = contact;
                EditEventActivity.event = eventForContact.getEvent();

                Intent intent = new Intent(context, EditEventActivity.class);
                ContactToIntent.toIntent(intent, contact, context, new InitEventForContact(context));
                context.startActivityForResult(intent, REQUEST_CODE_EDIT_EVENT);
            }
        }
    }

    /**
     * Returns true if any of the events in the list has calendar sync enabled.
     *
     * @param context
     * @param events
     * @return true if calendar sync is enabled for any of the events.
     */
    private static boolean checkCalendarSyncFlag(Context context, List<Event> events) {
        boolean calendarSyncEnabled = false;
        // Stops at the first event with sync enabled. An empty list gives false.
        for (Event e : events) {
            long androidEventId = e.getRowId();
            if (QueryAndroid.isCalendarSyncEnabled(androidEventId, context)) {
                calendarSyncEnabled = true;
                break;
            }
        }
        return calendarSyncEnabled;
    }

    /**
     * Returns true if the Android contact of the given contact is on the SIM card.
     *
     * @param context
     * @param contact
     * @return true if the contact is on the SIM card.
     */
    private static boolean checkIfContactIsOnSimCard(Context context, Contact contact) {
        boolean onSIMCard = false;

        // Contacts without an Android contact never count as on SIM, and no query is made for
        // them.
        if (contact.hasAndroidContact()) {
            long contactId = contact.getAndroidContactId();
            onSIMCard = QueryAndroid.isContactInSIM(contactId, context);
        }
        return onSIMCard;
    }

    /**
     * Used for showing a help text before a contact is opened for editing. Reasons are: <br />
     * <ul>
     * <li>contact is on SIM card</li>
     * <li>event is synced with calendar sync framework.</li>
     * </ul>
     *
     * @param contactId
     * @param textResourceId
     */
    private static void openContactApp(Context context, long contactId, int textResourceId)
    {
        // A centered long toast shows the help text, then the contact editor opens for the Android
        // contact id.
        CharSequence text = context.getText(textResourceId);
        Toast alarmText = Toast.makeText(context, text, Toast.LENGTH_LONG);
        alarmText.setGravity(Gravity.CENTER, 0, 0);
        alarmText.show();

        AddContact.editContact(context, contactId);
    }
}
