/*
 * Shows the e-mail addresses of one Contact, using ArrayAdapter's own array of EMail items.
 * getView inflates a fresh row and sets the type label and the address. It then builds a single
 * SendEMail listener and shares it between the whole row, both text views and the send button. A
 * tap anywhere on the row composes a mail to that address, carrying the contact's family and given
 * name, the age and the next-event text.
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
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.EMail;
import com.britevex.mail.SendEMail;

public class MailAdapter_v149 extends ArrayAdapter<EMail> {

    Activity context;
    String familyName;
    String givenName;
    String age;
    String birthday;

    /**
     * The names are read once here, so later changes to the contact do not show in rows built
     * afterwards.
     */
    public MailAdapter_v149(Contact contact, Activity context, EMail[] mails, String age, String nextEventText) {
        super(context, R.layout.item_contact_entry, mails);
        this.context = context;
        this.familyName = contact.getFamilyName();
        this.givenName = contact.getGivenName();
        this.age = age;
        this.birthday = nextEventText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.item_email_entry, null);

        TextView mailTypeTextView = (TextView) row.findViewById(R.id.EmailType);
        TextView mailAddressTextView = (TextView) row.findViewById(R.id.EmailAdress);
        ImageButton sendMail = (ImageButton) row.findViewById(R.id.SendMail);

        EMail mail = getItem(position);
        mailTypeTextView.setText(mailFromType(mail.getType(),mail.getLabel()));
        mailAddressTextView.setText(mail.getAddress());

        SendEMail mailClickListener = new SendEMail(this.familyName,this.givenName,this.age,this.birthday,mail.getAddress(),context);

        // The row is made clickable so that taps outside the child views also reach the shared
        // listener.
        row.setClickable(true);
        row.setOnClickListener(mailClickListener);
        mailTypeTextView.setOnClickListener(mailClickListener);
        mailAddressTextView.setOnClickListener(mailClickListener);
        sendMail.setOnClickListener(mailClickListener);

        return row;
    }

    public String mailFromType(int type,String customLabel) {
        String result = ContactsContract.CommonDataKinds.Email.getTypeLabel(context.getResources(), type, customLabel).toString();

        return result;
    }

}
