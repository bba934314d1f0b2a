/*
 * Shows the how-to-add-events introduction layout with the action bar hidden and no app icon
 * action; this screen sets no result and attaches no handlers of its own.
 */
package com.britevex.welcome.activities;

import android.os.Bundle;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;

public class Introduction_HowToAddEvents extends StartSubTask
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setActionbarActions(ActionbarActions.ShowTitle.ACTIONBAR_HIDDEN, ActionbarActions.AppIcon.NO_ACTION);
		setContentView(R.layout.activity_introduction_how_to_add_events);
	}

	

}
