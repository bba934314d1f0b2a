/*
 * Lists a contact's phone numbers, one row each, with the type label and number. The type label,
 * the number and the call button start a call. The SMS button starts a message that includes the
 * contact's names plus an age and date. The constructor takes that age and date from the contact's
 * event that occurs next.
 */
package com.britevex.contacts.adapter;

import android.app.Activity;
import android.content.Context;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts.EventInfo;
import com.britevex.contacts.data.ContactData;
import com.britevex.contacts.sorting.EventSorting;
import com.britevex.phone.Phone;
import com.britevex.phone.SendSMS;
import com.britevex.phone.StartCall;

import java.util.ArrayList;
import java.util.Collections;

public class PhoneAdapter extends ArrayAdapter<String> {
    Activity context;
    /**
     * Both strings stay empty when the contact has no events; age also stays empty when getAge
     * returns -99999.
     */
    String eventDate;
    String age;

    ArrayList<Phone> numbers;
    ContactData contact;

    public PhoneAdapter(Activity context, ContactData contact, ArrayList<Phone> numbers) {
        super(context, R.layout.item_contact_entry);
        this.context=context;
        this.contact = contact;
        this.numbers = numbers;

        // The events are copied before sorting, so the contact's own list keeps its order; after
        // the ascending sort, index 0 is the soonest event.
        ArrayList<EventInfo> events = new ArrayList<EventInfo>(contact.getEvents());
        Collections.sort(events, new EventSorting.byNextOccurenceAscending());

        age = "";
        eventDate = "";

        if (events.size()>0) {
            EventInfo e = events.get(0);
            int theAge = e.getAge();
            if (theAge != -99999) age = Integer.toString(theAge);
            eventDate = e.getHumanReadableDate(context.getResources());
        }
    }

    /**
     * A new row is inflated on every call and convertView is not reused.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.item_phone_entry, null);

        TextView type = (TextView) row.findViewById(R.id.PhoneType);
        TextView number = (TextView) row.findViewById(R.id.PhoneNumber);

        Phone p = numbers.get(position);
        type.setText(fromType(p.getType(), p.getCustomLabel()));
        type.setOnClickListener(new StartCall(p, context));
        number.setText(p.getNumber());
        number.setOnClickListener(new StartCall(p, context));

        ImageButton mainContent = (ImageButton) row.findViewById(R.id.Call);
        mainContent.setOnClickListener(new StartCall(p, context));

        ImageButton sendSMS = (ImageButton) row.findViewById(R.id.SendSMS);
        sendSMS.setOnClickListener(new SendSMS(contact.getFamilyName(), contact.getGivenName(), age, eventDate, p, context));
        return row;
    }

    /**
     * The count comes from numbers, because the superclass was given no items.
     */
    @Override
    public int getCount() {
        return (numbers.size());
    }

    @Override
    public boolean isEmpty() {
        return (numbers.isEmpty());
    }

    /**
     * Uses the platform's phone type label; for a custom type the given custom label is used.
     */
    public String fromType(int type, String customLabel) {
        return ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), type, customLabel).toString();
    }
}
