/*
 * Shows the details page for one contact, chosen by the contact identifiers carried in the
 * launching intent. Each call to initContact_v149 rebuilds the heading and links, clears pending
 * notifications and starts a ReadContactTask. When that task finishes, onContactUpdated hands the
 * loaded Contact to every section helper and a contacts content observer is registered. Edits,
 * link changes, preference changes and content-provider changes all reload by calling
 * initContact_v149 again. The localContactMode flag outlives the activity through the saved
 * instance state, and once set it makes every later task read in local contact mode.
 */
package com.britevex.contacts.activities;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;

import com.actionbarsherlock.view.MenuItem;
import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.birthday.Preferences;
import com.britevex.birthdayviewer.preferences.DebugContactDetailsSynchronousTask;
import com.britevex.calendar.preferences.CalendarSystemPreference;
import com.britevex.calendar.preferences.DateFormatPreference;
import com.britevex.calendar.preferences.DaysOrWeeksPreference;
import com.britevex.contacts.AddContact;
import com.britevex.contacts.ContactsChanged;
import com.britevex.contacts.ContactsContentObserver;
import com.britevex.contacts.LookupKeys;
import com.britevex.contacts.db.Refresh;
import com.britevex.contacts.local.EditLocalContact;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactToIntent;
import com.britevex.contacts2.preferences.DisplayNamePreference;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;
import com.britevex.contacts2.storage.local.db.NotificationInfos;
import com.britevex.contacts2.tasks.ReadContactTask;

import java.util.Observable;
import java.util.Observer;

public class ContactDetailsBase extends MockedFragmentActivity implements ContactsChanged, Observer, ContactDetailsSelectContactForEditingDialogFragment.SelectContactForEditingInterface {
	public static final String ACTIVITY = "com.britevex.contacts.activities.ContactDetails";

    final Handler mHandler = new Handler();

    public static final int REQUEST_CODE_EDIT_LOCAL_CONTACT = 12;
    public static final int REQUEST_CODE_DEFINE_ALARM = 10;
    protected static final int REQUEST_CODE_LINK_CONTACT = 11;

	ContactHeading heading;
	
	Contact contact = null;
	ReadContactTask task = null;
	boolean localContactMode = false;
	ContactsContentObserver observer = null;
	
	ContactDetailsPhoneNumbers phoneNumbers = new ContactDetailsPhoneNumbers(this);
	ContactDetailsPostals postals = new ContactDetailsPostals(this);
	ContactDetailsEMails emails = new ContactDetailsEMails(this);
	ContactDetailsEvents events = new ContactDetailsEvents(this);
	ContactDetailsZodiacSigns zodiacs = new ContactDetailsZodiacSigns(this);
	ContactDetailsAdditionalAlarm alarm = new ContactDetailsAdditionalAlarm(this);
	ContactDetailsFacebook facebook = new ContactDetailsFacebook(this);
	ContactDetailsGifts gifts = new ContactDetailsGifts(this);
	ContactDetailsNotifications notifications = new ContactDetailsNotifications(this);
	ContactDetailsLinks links = new ContactDetailsLinks(this,REQUEST_CODE_LINK_CONTACT);
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Preferences are loaded before any section is drawn, and the activity subscribes to
		// preference changes so that update() can redraw. That subscription is removed again in
		// onDestroy.
		loadPreferences();
        
		localContactMode = getBooleanState(savedInstanceState, ContactDetailsBase.LOCAL_CONTACT_MODE,localContactMode);

		setSubPage("index.php?cat=Contacts&page=Details Page");
		setContentView(R.layout.activity_contact_details);
		setMenuResourceId(R.menu.menu_edit_contact);
		setActionbarActions(ActionbarActions.ShowTitle.TITLE_HIDDEN, ActionbarActions.AppIcon.BACK);
		
		initAds();
		initContact_v149(true);
    }
	
    private static final String LOCAL_CONTACT_MODE = "LocalContactMode";
    
    /**
     * Returns defaultValue when the activity starts fresh with no saved bundle. It also returns
     * defaultValue when the key was never stored.
     */
    public boolean getBooleanState(Bundle savedInstanceState,String key,boolean defaultValue) {
    	if (savedInstanceState != null) {
	    	return savedInstanceState.getBoolean(key, defaultValue);
    	}
    	else {
    		return defaultValue;
    	}
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
    	if (requestCode == REQUEST_CODE_EDIT_LOCAL_CONTACT) {
    		// The static handoff set by onEditLocalContact is cleared whatever the result, so a
    		// cancelled edit does not keep the contact referenced.
    		EditLocalContact.contact = null;
    		if (resultCode == RESULT_OK) {
    			onLocalContactUpdated();
    		}
    	}
    	
    	if (resultCode == RESULT_OK) {
    		switch (requestCode) {
    			case REQUEST_CODE_DEFINE_ALARM: onAlarmDefined(data); break;
    			case REQUEST_CODE_LINK_CONTACT: onLinkChanged(data); break;
    			// Request code 1000 just reloads the contact. It has no named constant in this
    			// class.
    			case 1000: initContact_v149(false); break;
    		}
    	}
	}
    
    private void onLocalContactUpdated() {
    	localContactMode = true;
    	initContact_v149(false);
	}
    
    private void onLinkChanged(Intent data) {
    	localContactMode = true;
		// A refresh is flagged before reloading, so the reload follows the changed link.
		Refresh.requested();
		initContact_v149(false);
	}
    /**
     * Only sets the flag. It takes effect when startTask next runs.
     */
    public void onSwitchToLocalContactMode() {
    	localContactMode = true;
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        boolean result = true;

        if (itemId == R.id.menu_edit_contact) {
            onEditContact();
        }
        else {
        	result = super.onOptionsItemSelected(menuItem);
        }

        return result;
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		initContact_v149(true);
	}
	
	public void initContact_v149(boolean hideSections) {
		ContactToIntent cdfi = ContactToIntent.fromIntent(getIntent());
		
		// The edit item stays hidden until a load finishes with a non-null contact.
		setMenuVisible(R.id.menu_edit_contact, false);
		
		heading = new ContactHeading(this,cdfi);
		heading.onCreate();
		
        links.onCreate();
        
		if (hideSections) {
			hideSections_v149();
		}
		
		// When the intent carries no "requestcode" extra, -1 is passed on to the notification
		// cleanup.
		int requestCode = getIntExtra("requestcode",-1);
		handleNotifications(LookupKeys.toString(cdfi.getLookupKeys()),cdfi.getLocalContactId(),requestCode);
	
		task = new ReadContactTask(getApplicationContext(),cdfi) {
			@Override
			protected void onPostExecute(Contact result) {
				// Each call replaces task. A task that finishes after a newer one has started, or
				// after onDestroy cleared the field, finds task != this and drops its result.
				if (task != this) return;
				onContactUpdated(result);
				initObserver();
			}
		};
		startTask();
	}

    private void startTask() {
        if (localContactMode) {
            // Local contact mode must be enabled before the task runs, because the task reads with
            // whatever mode it has at that point.
            task.enableLocalContactMode();
        }
        // A debug preference chooses between running the read inline on this thread and running it
        // asynchronously with execute().
        boolean useSynchronousVersion = DebugContactDetailsSynchronousTask.load(this);
        if (useSynchronousVersion) task.runSynchronously(); else task.execute();

    }

    private void onContactUpdated(Contact contact) {
		// Clearing task means no earlier task can still pass the staleness check.
		task = null;
		this.contact = contact;
		// A null result hides the edit item, and every section is given null so it can hide
		// itself.
		boolean hasContact = contact != null;
		setMenuVisible(R.id.menu_edit_contact, hasContact);
		
		heading.onContactUpdated(contact);
		
		phoneNumbers.onContactUpdated(contact);

		postals.onContactUpdated(contact);

		emails.onContactUpdated(contact);

		events.onContactUpdated(contact);

		zodiacs.onContactUpdated(contact);
		
		alarm.onContactUpdated(contact);
		
		facebook.onContactUpdated(contact);
		
		gifts.onContactUpdated(contact);

		links.onContactUpdated(contact);
	}
	
	/**
	 * Opens the local database, marks the notification stored under requestCode as removed, and
	 * asks the notifications helper to look for others still pending for this contact. The
	 * database is closed before returning.
	 */
	public void handleNotifications(String lookupKey,long contactId, int requestCode) {
		notifications.onCreate();
		
        LocalContactDatabase ldb = new LocalContactDatabase();
        SQLiteDatabase db = ldb.openDB(this);

        NotificationInfos.markAsRemoved(db, requestCode);
        
        notifications.checkIfNotificationsPending(db, contactId, lookupKey);
        
        ldb.close();		
	}

	public void onAlarmDefined(Intent data) {
		alarm.onAlarmDefined(data);
	}
	
	private void loadPreferences() {
		DateFormatPreference.load(this);
        CalendarSystemPreference.load(this);
		DaysOrWeeksPreference.load(this);
        DisplayNamePreference.load(this);
		
		Preferences.getSubject().addObserver(this);
	}
	
    protected void initAds() {
	}

	private void initObserver() {
		// The old observer is unregistered first, so repeated reloads leave only one observer
		// registered.
		if (observer != null) {
			getContentResolver().unregisterContentObserver(observer);
		}
		observer = new ContactsContentObserver(this); 
		ContentResolver cr = getContentResolver();
		// Passing true makes the observer fire for changes to any URI below the contacts URI as
		// well.
		cr.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);
	}

    @Override
	protected void onPause() {
		super.onPause();
		if (observer != null) {
			observer.onPause();
		}
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
    	// Saves the flag so onCreate can restore it after the activity is recreated.
    	outState.putBoolean(LOCAL_CONTACT_MODE, localContactMode);
        super.onSaveInstanceState(outState);
    }

	@Override
	protected void onResume() {
		super.onResume();
		if (observer != null) {
			observer.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
        // Unsubscribing here prevents the preferences subject from calling update() on a destroyed
        // activity.
        Preferences.getSubject().deleteObserver(this);
		
		// A task that completes after this point fails the task != this check and is ignored.
		task = null;
		
		if (observer != null) {
			getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
	}
	
	/**
	 * Hides the sections that depend on loaded data while a fresh load is in progress. The links
	 * and notification sections are not touched here.
	 */
	private void hideSections_v149() {
		facebook.hideSection();
		phoneNumbers.hideSection();
		postals.hideSection();
		emails.hideSection();
		events.hideSection();
		zodiacs.hideSection();
		alarm.hideSection();
		gifts.hideSection();
	}

	@Override
	public void onContactsUpdated() {
        // Posting through mHandler makes the reload run on the thread that created the activity,
        // whatever thread delivers the change.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
        		initContact_v149(false);
            }
        });
	}
	
	public void onEditContact() {
    	// If both an Android and a local contact exist, the user picks one in a dialog. If only
    	// the Android contact exists, that one is edited. Every other case, including neither,
    	// goes to the local editor.
    	if (contact != null) {
			boolean hasAndroidContact = contact.hasAndroidContact(); 
			boolean hasLocalContact = contact.hasLocalContact();
			boolean hasBothTypeOfContacts = (hasAndroidContact && hasLocalContact); 
			
			if (hasBothTypeOfContacts) {
				chooseContactForEditing();
				
			}
			else
			if (hasAndroidContact) {
	    		onEditAndroidContact();
	    	}
			else {
				onEditLocalContact();
			}	
    	}
	}
	
	private void chooseContactForEditing() {
		ContactDetailsSelectContactForEditingDialogFragment dialog = new ContactDetailsSelectContactForEditingDialogFragment(this);
		dialog.show(getSupportFragmentManager(), "chooseContact");
	}

	@Override
	public void onEditAndroidContact() {
		AddContact.editContact(this, contact.getAndroidContactId());
	}

	@Override
	public void onEditLocalContact() {
		// The contact is handed to the editor through a static field. onActivityResult sets that
		// field back to null.
		EditLocalContact.contact = contact;
		Intent i = new Intent(getApplicationContext(),EditLocalContact.class);
		startActivityForResult(i, REQUEST_CODE_EDIT_LOCAL_CONTACT);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Called when a preference changes, so dates and names are redrawn with the new settings.
		initContact_v149(false);
	}


}
