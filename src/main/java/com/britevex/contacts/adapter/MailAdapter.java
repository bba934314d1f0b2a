/*
 * Lists a contact's e-mail addresses, one row each, showing the platform's label for the address
 * type and the address itself. The type label, the address and the send button each get their own
 * SendEMail listener built from the same name, age and birthday strings, so all three start the
 * same mail.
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
import com.britevex.mail.EMail;
import com.britevex.mail.SendEMail;

import java.util.ArrayList;

public class MailAdapter extends ArrayAdapter<String> {
    Activity context;
    /**
     * These four strings are passed through unchanged to every SendEMail listener.
     */
    String birthday;
    String age;
    String familyName;
    String givenName;
    ArrayList<EMail> mails;

    public MailAdapter(String familyName, String givenName, String age, String birthday, Activity context, ArrayList<EMail> mails) {
        super(context, R.layout.item_contact_entry);
        this.context=context;
        this.familyName = familyName;
        this.givenName = givenName;
        this.age = age;
        this.birthday = birthday;
        this.mails = mails;
    }

    /**
     * A new row is inflated on every call and convertView is not reused.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(R.layout.item_email_entry, null);

        TextView type = (TextView) row.findViewById(R.id.EmailType);
        TextView number = (TextView) row.findViewById(R.id.EmailAdress);

        EMail mail = mails.get(position);
        type.setText(mailFromType(mail.getType(), mail.getCustomLabel()));
        type.setOnClickListener(new SendEMail(familyName, givenName, age, birthday, mail, context));
        number.setText(mail.getAdress());
        number.setOnClickListener(new SendEMail(familyName, givenName, age, birthday, mail, context));

        ImageButton sendMail = (ImageButton) row.findViewById(R.id.SendMail);
        sendMail.setOnClickListener(new SendEMail(familyName, givenName, age, birthday, mail, context));
        return row;
    }

    /**
     * The count comes from mails, because the superclass was given no items.
     */
    @Override
    public int getCount() {
        return (mails.size());
    }

    @Override
    public boolean isEmpty() {
        return (mails.isEmpty());
    }

    /**
     * Uses the platform's label for the type; for a custom type the given custom label is used.
     */
    public String mailFromType(int type, String customLabel) {
        return ContactsContract.CommonDataKinds.Email.getTypeLabel(context.getResources(), type, customLabel).toString();
    }
}
