/*
 * Click handler that opens the dialer with the stored number prefilled through ACTION_DIAL, which
 * shows the number without placing the call; failures are only printed.
 */
package com.britevex.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class StartCall implements View.OnClickListener {
		
	Phone phone;
	
	Context context;
	
	public StartCall(Phone phone,Context context) {
		this.phone = phone;
		this.context = context;
	}
	
	public void onClick(View v) {
		try {
			context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.getNumber())));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
