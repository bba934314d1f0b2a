/*
 * Shows the e-mail addresses of one contact from a list that is held outside ArrayAdapter's own
 * storage. getView inflates a row, shows the address and its type label, and attaches SendEMail
 * listeners built from the same contact name, age, next-event text and address. Each listener
 * composes a mail to that row's address.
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

@SuppressWarnings("deprecation")
public class MailAdapter_v148 extends ArrayAdapter<String> {
	Activity context;
	String familyName;
	String givenName;
	String age;
	String birthday;
	ArrayList<EMail> mails;

	/**
	 * The super constructor gets no item list, so the adapter's own storage stays empty and the
	 * rows come only from mails. The nextEventText argument is stored in the birthday field.
	 */
	public MailAdapter_v148(String familyName, String givenName, String age, String nextEventText, Activity context, ArrayList<EMail> mails) {
		super(context, R.layout.item_contact_entry);
		this.context = context;
		this.familyName = familyName;
		this.givenName = givenName;
		this.age = age;
		this.birthday = nextEventText;
		this.mails = mails;
	}

	@Override
	   public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.item_email_entry, null);

		TextView type = (TextView) row.findViewById(R.id.EmailType);
		TextView number = (TextView) row.findViewById(R.id.EmailAdress);

		EMail mail = mails.get(position);
		type.setText(mailFromType(mail.getType(),mail.getCustomLabel()));
		type.setOnClickListener(new SendEMail(this.familyName,this.givenName,this.age,this.birthday,mail.getAdress(),context));
		number.setText(mail.getAdress());
		number.setOnClickListener(new SendEMail(this.familyName,this.givenName,this.age,this.birthday,mail.getAdress(),context));

		ImageButton sendMail = (ImageButton) row.findViewById(R.id.SendMail);
		sendMail.setOnClickListener(new SendEMail(this.familyName,this.givenName,this.age,this.birthday,mail.getAdress(),context));

		return row;
	}

	/**
	 * This override is required because ArrayAdapter would count its empty internal list and
	 * report zero rows.
	 */
	@Override
	public int getCount() {
		return this.mails.size();
	}

	@Override
	public boolean isEmpty() {
		return this.mails.isEmpty();
	}

	@SuppressWarnings("deprecation")
	public String mailFromType(int type,String customLabel) {
		String result = ContactsContract.CommonDataKinds.Email.getTypeLabel(context.getResources(), type, customLabel).toString();

		return result;
	}
}
