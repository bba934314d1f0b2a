/*
 * Reads only the locally stored contacts and gives each contact that has events a readable text
 * for its next event. The contacts are then returned in a ContactsSource. The date formatting
 * comes from the caller through InitEventForContactInterface, and timing reports are accepted but
 * discarded.
 */
package com.britevex.contacts2.tasks;

import android.content.Context;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.container.ContactsSource;
import com.britevex.contacts2.container.ContactsSourceInterface;
import com.britevex.contacts2.container.InitEventForContactInterface;
import com.britevex.contacts2.data.Event;
import com.britevex.contacts2.storage.ReadContacts;
import com.britevex.contacts2.test.TestableAsyncTask;

import java.util.List;

public class ReadLocalContactsTask
extends TestableAsyncTask<Object,Long,ContactsSourceInterface>
implements TimingInterface
{
    protected Context context;
    protected InitEventForContactInterface initContact;

    
    public ReadLocalContactsTask(Context context, InitEventForContactInterface initContact)
    {
        this.context=context;
        this.initContact = initContact;
    }
    
    @Override
    protected ContactsSourceInterface doInBackground(Object... arg0)
    {
        ContactsSource result =  readLocalContacts(context, initContact,this);
        return result;
    }

    /**
     * Reuses ReadContactsTask.readLocalContacts for the read. Unlike getAll there, the result is
     * not merged with Android contacts and not wrapped in a ContactsFilter.
     */
    public static ContactsSource readLocalContacts(Context context, InitEventForContactInterface initContact, TimingInterface task)
    {
        ReadContacts rc = new ReadContacts(context);
        List<Contact> contacts = ReadContactsTask.readLocalContacts(rc, task);

        // Now initialise each local contact
        for(Contact contact:contacts)
        {
            // Contacts without events keep their next date unset, because getNextEvent is
            // consulted only when events exist.
            if (contact.hasEvents())
            {
                Event nextEvent = contact.getNextEvent();
                String dateText = initContact.getHumandReadableDate(nextEvent);
                contact.setNextDate(dateText);
            }
        }

        
        ContactsSource result = new ContactsSource();
        result.setContacts(contacts);
        return result;
    }

    /**
     * Empty, so the local read time is neither shown as progress nor stored.
     */
    @Override
    public void publishTimeInMS(String description, long elapsedTimeInMS)
    {
    }
}
