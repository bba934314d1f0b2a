/*
 * Click handler that starts MailOrSMSActivity with the default SMS text, the number of a contacts2
 * phone and the person's name, age and birthday as extras. The fields are fixed at construction
 * and are read only when the user clicks.
 */
package com.britevex.phone;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts.activities.MailOrSMSActivity;

public class SendSMS_v149 implements View.OnClickListener {
	String familyName;
	String givenName;
	String age;
	String birthday;
	
	/**
	 * Only getNumber is used, and it supplies the "address" extra.
	 */
	com.britevex.contacts2.data.Phone phone;
	
	Context context;
	
	public SendSMS_v149(String familyName,String givenName,String age,String birthday,com.britevex.contacts2.data.Phone phone,Context context) {
		this.familyName = familyName;
		this.givenName = givenName;
		this.age = age;
		this.birthday = birthday;

		this.phone = phone;
		this.context = context;
	}
	
	public void onClick(View v) {
		String defaultMessage = context.getResources().getString(R.string.sms_default_text);
		startSelectionIntent(defaultMessage);
	}
	
	protected void startSelectionIntent(String message) {
		try {
			Intent intent = new Intent(context,MailOrSMSActivity.class);
			intent.putExtra("sms_body", message); 
			intent.putExtra("address",phone.getNumber());
			intent.putExtra("FamilyName", familyName);
			intent.putExtra("GivenName", givenName);
			intent.putExtra("Age", age);
			intent.putExtra("Birthday", birthday);
			context.startActivity(intent);
		}
		catch (Exception e) {
			// A failure while building or starting the intent, for example from a null phone, is
			// printed and otherwise swallowed.
			e.printStackTrace();
		}
	}


}
