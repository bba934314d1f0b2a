/*
 * Click handler that opens the dialer with a contacts2 phone number through ACTION_DIAL, so the
 * user still confirms the call. If starting the activity fails, a short toast reports it.
 */
package com.britevex.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public class StartCall_v149 implements View.OnClickListener {
		
	com.britevex.contacts2.data.Phone phone;
	
	Context context;
	
	public StartCall_v149(com.britevex.contacts2.data.Phone phone,Context context) {
		this.phone = phone;
		this.context = context;
	}
	
	public void onClick(View v) {
		try {
			context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.getNumber())));
		}
		catch (Exception e) {
			Toast.makeText(context, "Could not open dialer", Toast.LENGTH_SHORT).show();
		}
	}

}
