/*
 * Opens the mail-or-SMS selection screen when its view is clicked. The constructor stores a
 * contact's address, names, birthday and age, and onClick passes them to startSelectionIntent
 * together with a default subject from string resources.
 */
package com.britevex.mail;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts.activities.MailOrSMSActivity;

public class SendEMail implements View.OnClickListener {
	String familyName;
	String givenName;
	String age;
	String birthday;
	String address;
	Context context;
	
	public SendEMail(String familyName,String givenName,String age,String birthday,String address,Context context) {
		this.familyName = familyName;
		this.givenName = givenName;
		this.age = age;
		this.birthday = birthday;
		this.address = address;
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
    	String defaultHeading = context.getResources().getString(R.string.mail_default_heading);
		startSelectionIntent(address,defaultHeading);
	}
	
    /**
     * The address and subject use the standard email and subject extras, while the other values
     * use plain string keys that the receiving activity must read under the same names. If
     * starting the activity fails, the error is printed and swallowed, so the click has no visible
     * effect.
     */
    protected void startSelectionIntent(String adr,String subj) {
        try {
            Intent intent = new Intent(context, MailOrSMSActivity.class);
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, adr);
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subj);
            intent.putExtra("FamilyName",familyName);
            intent.putExtra("GivenName",givenName);
            intent.putExtra("Birthday",birthday);
            intent.putExtra("Age",age);
            
            context.startActivity(intent);
        }catch(Exception e){
               e.printStackTrace();
        }
    }	
	

}
