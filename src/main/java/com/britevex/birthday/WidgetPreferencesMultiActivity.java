/*
 * Shows the same widget preference screen with the age and birthday info options hidden. The
 * parent onCreate runs first and assigns the ageInfo and birthdayInfo checkboxes, so they already
 * exist when this class hides them.
 */
package com.britevex.birthday;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class WidgetPreferencesMultiActivity extends WidgetPreferencesActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The parent must finish building the screen first, because the views hidden below are
		// looked up or assigned there.
		super.onCreate(savedInstanceState);
		
		TextView ageHeading = (TextView)findViewById(R.id.HeadingShowAgeInfo);
		if (ageHeading != null)
			ageHeading.setVisibility(View.GONE);

		// Hiding only removes the checkbox from view; its preference listener set by the parent
		// stays attached.
		if (ageInfo != null)
			ageInfo.setVisibility(View.GONE);

		TextView birthdayHeading = (TextView)findViewById(R.id.HeadingShowBirthdayInfo);
		if (birthdayHeading != null)
			birthdayHeading.setVisibility(View.GONE);

		if (birthdayInfo != null)
			birthdayInfo.setVisibility(View.GONE);
	}
}
