/*
 * Makes one button in a parent screen start another activity. The parent, the button's resource id
 * and the target class are kept at construction, and the click handler is wired only when onCreate
 * runs.
 */
package com.britevex.birthday.activities;

import android.view.View;
import android.view.View.OnClickListener;

import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;

public class ButtonToStartActitivity extends LocalUserInterface
{
	int buttonResourceId;
	Class<?> activity;
	
	public ButtonToStartActitivity(StartSubTask parent, int buttonResourceId, Class<?> activity)
	{
		super(parent);
		this.buttonResourceId = buttonResourceId;
		this.activity = activity;
	}
	
	@Override
	public void onCreate()
	{
		// The view is looked up through the parent, so it must already be in the parent's layout
		// when onCreate is called.
		final View customReminder = getParent().findView(buttonResourceId);
		// If no view has that id, no listener is set and nothing happens.
		if (customReminder != null)
		{
			customReminder.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Each click asks the parent to launch the target class given at construction.
					getParent().launchActivity(activity);
				}
			});
		}
	}
}
