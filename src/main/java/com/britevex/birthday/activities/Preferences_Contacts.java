/*
 * Settings screen for how contacts are displayed. Five preference helpers are built with this
 * activity when it is constructed. onCreate inflates the layout, sets up the action bar,
 * transition and help page, and then lets each helper do its setup.
 */
package com.britevex.birthday.activities;

import android.os.Bundle;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;
import com.britevex.birthday.activities.preferences.DaysOrWeeks;
import com.britevex.birthday.activities.preferences.DisplayNames;
import com.britevex.birthday.activities.preferences.InvisibleContacts;
import com.britevex.birthday.activities.preferences.PhotoSelection;
import com.britevex.birthday.activities.preferences.ShowPhoto;

/**
 * This class contains the preferences relating to contacts. 
 * These relate to how contacts are displayed
 */
public class Preferences_Contacts extends StartSubTask {

	/**
	 * Each helper gets the activity before any layout exists, so the work that needs views waits
	 * until its onCreate call below.
	 */
	DaysOrWeeks daysOrWeeks = new DaysOrWeeks(this);
    DisplayNames displayNames = new DisplayNames(this);
    InvisibleContacts invisibleContacts = new InvisibleContacts(this);
    ShowPhoto showPhoto = new ShowPhoto(this);
    PhotoSelection photoSelection = new PhotoSelection(this);

	@Override
	protected void onCreate ( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_preferences_contacts);
        setActionbarActions(ActionbarActions.ShowTitle.TITLE_VISIBLE, ActionbarActions.AppIcon.BACK);
        setUseFadeOutInsteadOfSlide(true);
        setSubPage("index.php?cat=Settings&page=I want to change the way my friends are shown!");

		// These calls must come after setContentView, so the helpers run against the inflated
		// preferences layout rather than an empty window.
		daysOrWeeks.onCreate();
        displayNames.onCreate();
        invisibleContacts.onCreate();
        showPhoto.onCreate();
        photoSelection.onCreate();

	}
}
