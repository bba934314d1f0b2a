/*
 * Main preferences page. Each of its six buttons opens one of the preference section screens. The
 * launchers are built with this activity and, after the layout is inflated, each wires its button
 * to start its target activity.
 */
package com.britevex.birthday.activities;

import android.os.Bundle;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;

/**
 * This class shows the main page for preferences that gives direct access to the different preference sections.
 */
public class Preferences_MainPage extends StartSubTask {

	/**
	 * Every entry pairs a button id in this page's layout with the preference activity it opens.
	 */
	StartActitivity notifications = new StartActitivity(this, R.id.notifications, Preferences_Notifications.class);
	StartActitivity contacts = new StartActitivity(this,R.id.contacts,Preferences_Contacts.class);
	StartActitivity dateAndCalendar = new StartActitivity(this,R.id.dateAndCalendar,Preferences_DateAndCalendar.class);
	StartActitivity links = new StartActitivity(this,R.id.section_links,Preferences_LinkContacts.class);
	StartActitivity global = new StartActitivity(this, R.id.global, Preferences_Global.class);
	StartActitivity debugging = new StartActitivity(this, R.id.debugging, Preferences_Debugging.class);


	@Override
	protected void onCreate ( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_preferences_main_page);
        setActionbarActions(ActionbarActions.ShowTitle.TITLE_VISIBLE, ActionbarActions.AppIcon.BACK);
        setUseFadeOutInsteadOfSlide(true);
        setSubPage("index.php?cat=Settings&page=I want to ...");

        // The launchers are wired after setContentView. A launcher whose id is not in the layout
        // leaves its button without a listener.
        notifications.onCreate();
        contacts.onCreate();
        dateAndCalendar.onCreate();
        links.onCreate();
        global.onCreate();
        debugging.onCreate();
	}
}
