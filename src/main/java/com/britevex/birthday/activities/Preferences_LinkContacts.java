/*
 * Settings screen for linking contacts. It has a helper for editing linked contacts and two
 * buttons that each open a dialog fragment, one to recreate links and one for manual links. The
 * dialog buttons use anonymous ShowDialog subclasses that are wired once the layout exists.
 */
package com.britevex.birthday.activities;

import android.os.Bundle;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.birthday.activities.preferences.links.EditLinkedContacts;
import com.britevex.birthday.activities.preferences.links.ManualLinks;
import com.britevex.birthday.activities.preferences.links.RecreateLinks;

/**
 * This class contains the preferences relating to linking contacts
 */
public class Preferences_LinkContacts extends MockedFragmentActivity {
    public static final int REQUEST_CODE_RECREATE = 10;
    public static final int REQUEST_CODE_MANUAL = 11;

	EditLinkedContacts editContacts = new EditLinkedContacts(this);

    /**
     * Clicking the section_recreate view shows the recreate-links dialog.
     */
    ShowDialog onRecreateLinks = new ShowDialog(this,R.id.section_recreate) {
        @Override
        public void onShowDialog() {
            RecreateLinks recreate = new RecreateLinks();
            // getParent() here is the one inherited from LocalFragment through ShowDialog, not the
            // enclosing activity's Activity.getParent(). Inside the anonymous class, inherited
            // members shadow the outer class's members.
            recreate.show(getParent().getSupportFragmentManager(), "recreateLinks");
        }
    };

    /**
     * Same pattern for the manual-links section, using the tag "manualLinks".
     */
    ShowDialog onManualLinks = new ShowDialog(this,R.id.section_manual) {
        @Override
        public void onShowDialog() {
            ManualLinks manual = new ManualLinks();
            manual.show(getParent().getSupportFragmentManager(), "manualLinks");
        }
    };


	@Override
	protected void onCreate ( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_preferences_link_contacts);
        setActionbarActions(ActionbarActions.ShowTitle.TITLE_VISIBLE, ActionbarActions.AppIcon.BACK);
        setUseFadeOutInsteadOfSlide(true);

        // All three helpers are set up after setContentView, because the ShowDialog ones look up
        // their button views by id.
        editContacts.onCreate();

        onRecreateLinks.onCreate();
        onManualLinks.onCreate();
	}
}
