/*
 * Main birthday-list screen. On creation it restores retained state, loads display preferences,
 * and then either shows a welcome wizard or builds the grid of events. The grid is filled from the
 * session once a background load is marked finished; until then a progress dialog is shown.
 * Contact changes, selected-friend changes and display-name changes all reach one content
 * observer, which can trigger a reload. A long press stores the chosen event's position in the
 * shared state and opens an operation dialog, while add and edit pass a cloned event to the edit
 * activity through the session.
 */
package com.britevex.birthday;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.britevex.BirthdayBase.R;
import com.britevex.activities.DefaultResult;
import com.britevex.activities.MethodCall;
import com.britevex.activities.StartSubTask;
import com.britevex.birthdayviewer.preferences.CalendarSystemPreference;
import com.britevex.birthdayviewer.preferences.DateFormatPreference;
import com.britevex.birthdayviewer.preferences.DaysOrWeeksPreference;
import com.britevex.birthdayviewer.preferences.MiddleEndianPreference;
import com.britevex.contacts.AddEditEventInterface;
import com.britevex.contacts.ChooseEventOperationDialog;
import com.britevex.contacts.ChooseEventOperationDialogDismissListener;
import com.britevex.contacts.ContactsChanged;
import com.britevex.contacts.ContactsContentObserver;
import com.britevex.contacts.DisplayNamePreference;
import com.britevex.contacts.EditEventProperty;
import com.britevex.contacts.EventInfo;
import com.britevex.contacts.EventItemClickedListener;
import com.britevex.contacts.EventListProperty;
import com.britevex.contacts.EventSortingPreference;
import com.britevex.contacts.activities.EditEventActivity;
import com.britevex.contacts.adapter.EventAdapter;
import com.britevex.contacts.db.Refresh;
import com.britevex.contacts.photos.ImageManager;
import com.britevex.contacts.sorting.EventSortingDialog;
import com.britevex.fb.preferences.FacebookEnabledPreference;
import com.britevex.fb.preferences.SelectedFriendsPreference;
import com.britevex.gui.EnsureListViewsDoNotChange;
import com.britevex.jodadateutils.Today;
import com.britevex.licenses.LicenseFeatures;
import com.britevex.licenses.LicenseManager;
import com.britevex.properties.Session;
import com.britevex.upgrades.ShowUpgradePage;
import com.britevex.welcome.activities.WelcomeWizard;
import com.britevex.welcome.preferences.WelcomeScreenShown;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.joda.time.LocalDate;

public class BirthdayViewerBase extends StartSubTask 
    implements 
    AdapterView.OnItemLongClickListener, UpdateEventListInterface, ContactsChanged, AddEditEventInterface
{
    protected final Handler handler = new Handler();
    protected static final int DIALOG_CHOOSE_EDIT_METHOD = 4;
    protected static final int DIALOG_CHOOSE_SORTING = 44;    
    
	ImageManager manager;
	
	/**
	 * Static, so the dialog reference is shared by every instance of this screen; hideWaitDialog
	 * clears it after dismissing.
	 */
	protected static ProgressDialog waitOnData = null;
	ContactsContentObserver observer = null;
	Observer observerFriends = null;
	
	/**
	 * Replaced in initCallbacks by the value that registerCallback returns, and startup passes it
	 * to startActivityForResult as the request code.
	 */
	protected static int STARTUP_WIZARD = 571;
	
	/**
	 * Kept across configuration changes through onRetainNonConfigurationInstance, so a recreated
	 * screen can reuse loaded events and service flags instead of reloading.
	 */
	protected BirthdayViewerState state = new BirthdayViewerState();
	
	TextView customCalendarDate;
	
	/**
	 * Grid position restored from the saved bundle; updateEvents clamps it into the list's range
	 * before scrolling.
	 */
	int firstVisible = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		// A non-null value is the state returned by onRetainNonConfigurationInstance before a
		// configuration change.
		Object data = getLastNonConfigurationInstance();
		if (data != null)
		{
			state = (BirthdayViewerState)data;
		}
		
        setSubPage("index.php?cat=Main Page&page=What am I seeing here%3F");        
        
		firstVisible = EnsureListViewsDoNotChange.restoreInstanceState(savedInstanceState);
		
		// Callbacks are registered before startup so that the wizard's result can be routed back
		// to startup.
		initCallbacks();
		loadPreferences();
		
		// Let's go!!!
		startup();
	}
	
	protected void initCallbacks()
	{
        STARTUP_WIZARD = registerCallback(
            new DefaultResult(this){
                @Override
                public void resultOk(Intent data) {
                    // When the wizard finishes with OK, startup runs again; by then the Facebook
                    // key or the welcome flag is expected to be set, so the list is built.
                    startup();
                }
            });		
	}


	private void loadPreferences() {
		DateFormatPreference.load(this);
		DaysOrWeeksPreference.load(this);
		CalendarSystemPreference.load(this);
		DisplayNamePreference.getInstance().load(this);
		MiddleEndianPreference.load(this);		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if (observer != null)
		{
			observer.onPause();
		}
		// Clearing the flag here means only changes recorded while the screen is paused make
		// onResume reload.
		Refresh.reset();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (observer != null)
		{
			observer.onResume();
		}
		
		// A reload restarts the service and rebuilds the menu, then clears the flag so the next
		// resume does not reload again.
		if (Refresh.isNeeded())
		{
			startService();

			this.invalidateOptionsMenu();
			
			Refresh.reset();
		}
		
        // The upgrade item is recomputed on every resume, so a change in license takes effect
        // without restarting the screen.
        boolean showUpgradeMenu = LicenseManager.isLicensed(this, LicenseFeatures.SHOW_UPGRADE_MENU_ITEM);
        setMenuVisible(R.id.menu_upgrade,showUpgradeMenu);
		
	}
	
    protected void startup() {
		// Init necessary?
		boolean userHasDefinedAlready = facebookPreferenceSet();
		boolean welcomeAlreadyShown = (WelcomeScreenShown.load(this));
		
		// Either condition skips the wizard: an existing Facebook key means setup was done before,
		// even if the welcome flag was never saved.
		boolean initBirthdayList =	(userHasDefinedAlready || welcomeAlreadyShown);
    		
        if (initBirthdayList)
        {
            initBirthdayViewer();
        }
        else
        {
	        Intent i = new Intent(this,WelcomeWizard.class);
	        startActivityForResult(i,STARTUP_WIZARD);
        }
    }

    private void initBirthdayViewer() {
		manager = new ImageManager(handler, this);
	
		// Preferences must be initialised before initGui2, since later steps read settings through
		// Preferences.get.
		Preferences.init(this);
	
		initGui();
	
		// Fill the grid view with data
	
		initGui2();
	
		initHeading();
	}

    protected void initGui() {
		setContentView(R.layout.activity_main);
		setMenuResourceId(R.menu.menu_birthday_list);
		setActionbarActions(ShowTitle.TITLE_VISIBLE,AppIcon.NO_ACTION);

        addMenuHandler(R.id.menu_upgrade,new MethodCall(this,"onGotoUpgrade"));
		invalidateOptionsMenu();
	}
	

    public void onGotoUpgrade(){
        Intent intent = new Intent();
        intent.setClass(this,ShowUpgradePage.class);
        startActivity(intent);
        
    }

	protected void initGui2() {
		scheduleAlarms();

		// A retained state that already holds loaded events shows them at once; otherwise the
		// service is started only if it has not been started, so a rotation during loading does
		// not start a second load.
		if (state.isServiceFinished())
		{
			updateEvents();
		}
		else
		{ 
			if (!state.isServiceStarted())
			{
				showWaitDialog();
				startService();
			}
		}
		
		GridView list = (GridView) findViewById(R.id.ContactList);
		if (list != null)
		{
			list.setOnItemLongClickListener(this);
		}
		initObservers();
	}

	private void initObservers() {
		// Unregistering any earlier observer keeps a repeated startup from leaving two observers
		// registered on the contacts URI.
		if (observer != null)
		{
			getContentResolver().unregisterContentObserver(observer);
		}
		observer = new ContactsContentObserver(this);
		getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);
		
        // Friend-selection and display-name changes are forwarded to the contacts observer, so
        // they follow the same reload path as a contacts change.
        observerFriends = new Observer(){

            public void update(Observable observable, Object data) {
                if (observer != null)
                {
                    observer.onChange(false);
                }
            }
        };
		
		SelectedFriendsPreference prefs = SelectedFriendsPreference.getInstance(this);
		prefs.getSelectionChangedSubject().addObserver(observerFriends);

	    DisplayNamePreference.getInstance().load(this);
	    DisplayNamePreference.getInstance().getDataChangedSubject().addObserver(observerFriends);
	}

	protected void scheduleAlarms() {
	    throw new RuntimeException();
	}
	
	protected void startService(){ 
	    throw new RuntimeException();
	}

    protected void initHeading() {
		LocalDate today = Today.get();
		// Today's date is wrapped in an EventInfo only to reuse its human-readable formatting for
		// the heading.
		EventInfo temp = new EventInfo(today.getDayOfMonth(),today.getMonthOfYear(),today.getYear());
		String heading = temp.getHumanReadableDate(getResources());
		customCalendarDate =  (TextView) findView(R.id.customCalendarDate);
		// If the layout has its own date view, the window title is blanked so the date is not
		// shown twice.
		if (customCalendarDate != null)
		{
			customCalendarDate.setText(heading);
			setTitle("");
		}
		else
		{
			setTitle(heading);
		}
	}

	// Preferences may be unavailable, in which case the Facebook setting counts as not set
	private boolean facebookPreferenceSet() {
        String prefName = FacebookEnabledPreference.KEY;
        SharedPreferences settings = Preferences.get(this);
        // contains tests only whether the key is present, so a stored false still counts as set.
        return (settings != null)? settings.contains(prefName) : false;
    }

	
   @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
    	// The adapter id is stored as a list index; getCurrentEvent later turns an out-of-range
    	// value into null.
    	state.setCurrent((int)id);
    	showDialog(DIALOG_CHOOSE_EDIT_METHOD);
    	return true;
    }
   
   public void updateEvents()
   {
 	       GridView list = (GridView) findView(R.id.ContactList);
 	       if (list != null)
 	       {
 	    	   // Reads the list that the background load stored in the session; the same list is
 	    	   // later saved in the state through setEvents.
 	    	   ArrayList<EventInfo> events = (ArrayList<EventInfo>) Session.instance().getValue(EventListProperty.class);
 	           EventItemClickedListener listener = new EventItemClickedListener(events,this);
 	           
 	           // Clamps the restored position: with 5 events a saved 8 becomes 4; with no events
 	           // it becomes -1 and then 0.
 	           if (firstVisible >= events.size())
 	        	   firstVisible = events.size()-1;
 	           if (firstVisible < 0)
 	        	   firstVisible = 0;
 	           
 	           list.setOnItemClickListener(listener);

 	           list.setAdapter(new EventAdapter(this, handler, manager, events));
 	           list.setVisibility(View.VISIBLE);
 	           list.setSelection(firstVisible);
 	           hideWaitDialog();
 	           
 	           // An empty list triggers the help dialog, which appears at most once per retained
 	           // state.
 	           if (events.isEmpty())
 	        	   showHelpDialog();
 	           
 	           setEvents(events);
 	       }
 	      
   }
   
   public void setEvents(ArrayList<EventInfo> events)
   {
	   state.setEvents(events);
	   // Marking the load finished lets a recreated screen call updateEvents directly in initGui2.
	   state.setServiceFinished(true);
   }
   
   protected void showWaitDialog()
   {
		waitOnData = ProgressDialog.show(this, "",
				getString(R.string.widget_default_content), true);   	   
   }
   
   public void hideWaitDialog()
   {
	   if (waitOnData != null)
	   {
			waitOnData.dismiss();
			waitOnData = null;
	   }
   }

   public void showHelpDialog(){
	   // The flag lives in the retained state, so rotating the screen does not show the help
	   // again.
	   if (!state.helpHasBeenShown)
	   {
		   state.helpHasBeenShown = true;
		   
		   AlertDialog.Builder builder = new AlertDialog.Builder(this);

		   builder.setMessage(getString(R.string.birthdays_help_text))
				.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		   AlertDialog alert = builder.create();
		   alert.show();
	   }
   }

   public void onContactsUpdated() {
	   startService();
   }
   
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean retValue = true;
		// The base class handles registered menu items such as upgrade first; sorting is checked
		// only when it did not handle the item.
		if (!super.onOptionsItemSelected(item))
		{
		    int itemId = item.getItemId();
		    if (itemId == R.id.menu_birthdays_sorting)
		    {
		        showDialog(DIALOG_CHOOSE_SORTING);
		    }
		    else
		    {
	            retValue = false;
		    }
		}

		return retValue;
	}
    
    protected Dialog onCreateDialog(int id) {
        Dialog result = null;
        switch (id) {
        // Managed dialogs are created once and reused, so the event is bound in onPrepareDialog
        // each time it is shown instead of here.
        case DIALOG_CHOOSE_EDIT_METHOD:
            ChooseEventOperationDialog choose = new ChooseEventOperationDialog(this,true, null);
            choose.setContentView(R.layout.choose_event_operation_dialog);
            result = choose;
            result.setOnDismissListener(new ChooseEventOperationDialogDismissListener(this));
            // Dialog not yet set up, this happens in the prepare call
            break;
        case DIALOG_CHOOSE_SORTING:
            result = EventSortingDialog.createSortingDialog(this,new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int item) {
                    EventSortingPreference pref = EventSortingPreference.getInstance();
                    // The chosen index is stored and saved, then the selection subject is marked
                    // dirty and its observers are notified so they can react to the new order.
                    pref.get().select(item);
                    pref.save(BirthdayViewerBase.this);
                    
                    pref.getSelectionChangedSubject().setDirty();
                    pref.getSelectionChangedSubject().notifyObservers();
                }
            });
            break;
        }
        
        if (result == null)
        {
            result = super.onCreateDialog(id);
        }
        return result;
    }
 
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	boolean retValue = super.onCreateOptionsMenu(menu);
	    // The friends item is removed whenever Facebook is disabled; it is rebuilt each time the
	    // menu is invalidated.
	    if (!FacebookEnabledPreference.load(this)){
	        menu.removeItem(R.id.menu_friends);
	    }
    	return retValue;
    }
    
    @Override
    protected void onDestroy() {
    	// Cleanup releases cached images, dismisses any pending wait dialog and detaches every
    	// observer added in initObservers so they no longer point at this screen.
    	super.onDestroy();
    	if (manager != null)
    	{
    		manager.clear();
    	}
		hideWaitDialog();
		if (observer != null)
		{
			getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
        
        if (observerFriends != null)
        {
            SelectedFriendsPreference prefs = SelectedFriendsPreference.getInstance(this);
            prefs.getSelectionChangedSubject().deleteObserver(observerFriends);
            
            DisplayNamePreference.getInstance().getDataChangedSubject().deleteObserver(observerFriends);
            observerFriends = null;
        }
    }
    
    public void addEvent(EventInfo event)
    {
        // A clone is stored so the edit activity changes a copy, not the event held by the list;
        // the add_mode extra tells it whether to create or update.
        Session.instance().set(new EditEventProperty().set(event.clone()));

        Intent showContacts = new Intent();
        showContacts.setClass(this,EditEventActivity.class);
        showContacts.putExtra("add_mode", true);
        startActivity(showContacts);
    }
    
    public void editEvent(EventInfo event)
    {
        Session.instance().set(new EditEventProperty().set(event.clone()));

        Intent editEvents = new Intent();
        editEvents.setClass(this,EditEventActivity.class);
        editEvents.putExtra("add_mode", false);
        startActivity(editEvents);
    	
	}
    
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id)
		{
		case DIALOG_CHOOSE_EDIT_METHOD:
			ChooseEventOperationDialog d = (ChooseEventOperationDialog)dialog;
			// The event comes from the stored position; it is null if the position is outside the
			// current list.
			d.setEvent(state.getCurrentEvent());
			d.init();
			break;
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Hands the whole state object to the next instance, which picks it up in onCreate.
		return state;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		GridView list = (GridView) findView(R.id.ContactList);
		// Saves the grid position that onCreate reads back into firstVisible.
		EnsureListViewsDoNotChange.onSaveInstanceState(outState, list);
	}
}
