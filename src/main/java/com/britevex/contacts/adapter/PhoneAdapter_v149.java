/*
 * Shows a contact's phone numbers, using ArrayAdapter's own Phone array. The constructor works out
 * the age and a readable date for the contact's next event once. getView reuses those values for
 * every row's SMS handler. In each row, the type label, the number and the call button each get
 * their own StartCall_v149 listener for that Phone. The SMS button gets a SendSMS_v149 listener
 * that carries the names, the age and the event date.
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
import com.britevex.contacts.data.InitEventForContact;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.Event;
import com.britevex.contacts2.data.Phone;
import com.britevex.phone.SendSMS_v149;
import com.britevex.phone.StartCall_v149;

public class PhoneAdapter_v149 extends ArrayAdapter<Phone> {
    /**
     * Both values stay empty strings when the contact has no next event. The age also stays empty
     * when the event has no year.
     */
    String age = "";
    String eventDate = "";

    Contact contact;

    public PhoneAdapter_v149(Activity context, Contact contact, Phone[] numbers) {
        super(context, R.layout.item_phone_entry, numbers);
        this.contact = contact;

        // For example, an event with a year whose getAge is 30 gives age "30" and a formatted
        // date. The same event without a year keeps age "" but still gets a date.
        Event nextEvent = contact.getNextEvent();
        if (nextEvent != null) {
            if (nextEvent.hasYear())
                this.age = Integer.toString(nextEvent.getAge());

            InitEventForContact initEvent = new InitEventForContact(context);
            eventDate = initEvent.getHumandReadableDate(nextEvent);

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.item_phone_entry, null);

        TextView type = (TextView) row.findViewById(R.id.PhoneType);
        TextView number = (TextView) row.findViewById(R.id.PhoneNumber);

        Phone p = getItem(position);
        type.setText(fromType(getContext(), p.getType(), p.getLabel()));
        type.setOnClickListener(new StartCall_v149(p, getContext()));
        number.setText(p.getNumber());
        number.setOnClickListener(new StartCall_v149(p, getContext()));

        // The view named mainContent is the Call button.
        ImageButton mainContent = (ImageButton) row.findViewById(R.id.Call);
        mainContent.setOnClickListener(new StartCall_v149(p, getContext()));

        ImageButton sendSMS = (ImageButton) row.findViewById(R.id.SendSMS);
        sendSMS.setOnClickListener(new SendSMS_v149(contact.getFamilyName(), contact.getGivenName(), age, eventDate, p, getContext()));

        return row;
    }

    public String fromType(Context context, int type, String label) {
        String result = ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), type, label).toString();
        return result;
    }
}
