/*
 * Runs the birthday list screen, loading contacts and events in a DynamicBirthdayTask and keeping
 * that task and its result in a state object retained across configuration changes. onCreate
 * restores or creates that state (starting a load when there is none), builds the navigation
 * drawer and, on a fresh start, places DynamicBirthdayFragment in the content frame. onResume
 * reattaches to the running task, or replaces it when Refresh reports stale data, and onPause
 * detaches it. Each result, sort change and search text is fanned out to the registered
 * ContactDataChangedInterface listeners, and the first result crossfades the loading spinner into
 * the pager.
 */
package com.britevex.birthday.fragments;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.britevex.BirthdayBase.R;
import com.britevex.activities.DefaultTheme;
import com.britevex.activities.SearchIntegration;
import com.britevex.activities.SearchInterface;
import com.britevex.birthday.About;
import com.britevex.birthday.TakeAndToast;
import com.britevex.birthday.BirthdayService;
import com.britevex.birthday.activities.Preferences_MainPage;
import com.britevex.birthday.activities.preferences.AdditionalNotificationPreferenceUI;
import com.britevex.birthday.messaging.MainMessageActivity;
import com.britevex.birthdayviewer.preferences.MissedBirthdaysPreference;
import com.britevex.contacts.db.Refresh;
import com.britevex.contacts.sorting.EventSortingDialog;
import com.britevex.contacts2.container.ContactsAndEvents;
import com.britevex.contacts2.container.filter.AndroidContactsFilter;
import com.britevex.contacts2.container.filter.CombinedFilter;
import com.britevex.contacts2.container.filter.SelectedFriendsFilter;
import com.britevex.contacts2.preferences.EventSortingPreference;
import com.britevex.contacts2.preferences.ShowMissedBirthdaysPreference;
import com.britevex.fb.activities.SetupFacebookActivity;
import com.britevex.fb.preferences.FacebookEnabledPreference;
import com.britevex.gui.Crossfade;
import com.britevex.licenses.LicenseFeatures;
import com.britevex.licenses.LicenseManager;
import com.britevex.notifications.receivers.OnAlarmReceiver;
import com.britevex.notifications.receivers.UserAdditionalAlarmReceiver;
import com.britevex.upgrades.ShowUpgradePage;
import com.britevex.utils.ApiLevel;

import java.util.ArrayList;
import java.util.List;

public class DynamicBirthdayActivity extends SherlockFragmentActivity implements ContactDataProvider,DynamicBirthdayTaskResultListener,DialogInterface.OnClickListener,SearchInterface {
    /**
     * Opened with ACTION_VIEW by onHelp; it is protected, so a subclass can replace it.
     */
    protected String helpURL = "http://help.example/OnlineHelp/Birthdays/";

    /**
     * Adds the search widget in onCreateOptionsMenu; search text then reaches the listeners
     * through onSearchChanged.
     */
    SearchIntegration search = new SearchIntegration(this);

    /**
     * Passed to selectItem for the list fragment; -1 lies outside the drawer positions 0 to 4, so
     * a drawer click never selects it.
     */
    private static final int BIRTHDAY_LIST = -1;

    /**
     * One instance per activity object; selectItem(BIRTHDAY_LIST) puts it in the content frame,
     * and onResume tells it when the Facebook setting flips.
     */
    DynamicBirthdayFragment birthdayFragment = new DynamicBirthdayFragment();

    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    ActionBarDrawerToggle mDrawerToggle;

    /**
     * Duplicates are rejected in addDataChangedListener; each listener is fed on load, on resume,
     * on a sort choice and on search.
     */
    List<ContactDataChangedInterface> dataChangedListeners = new ArrayList<ContactDataChangedInterface>();

    /**
     * Both views stay null until initMainView finds them, and the spinner helpers return early
     * while either is null.
     */
    View progress;
    View content;

    /**
     * Drawer labels: four entries, or five when the upgrade item is licensed.
     */
    String[] title;
    /**
     * Last search text, replayed to listeners that register later.
     */
    String searchText;

    /**
     * Drawer positions, in the order createTitleArray builds the labels; position 4 exists only
     * when the upgrade entry is shown.
     */
    private static final int ADD_CONTACT = 0;
    private static final int MESSAGE_TEMPLATES = 1;
    private static final int SOCIAL_NETWOWKS = 2;
    private static final int MORE = 3;
    private static final int UPGRADE_NOW = 4;

    /**
     * onActivityResult ignores request codes, so this code does not change how the result is
     * handled.
     */
    private static final int SETUP_FACEBOOK_ID = 1001;

    int[] icon;

    /**
     * Holds the task in flight (null when none), the last loaded data (null until the first load)
     * and the Facebook setting seen last, which onResume compares.
     */
    static class DynamicBirthdayActivityState {
        public DynamicBirthdayTask task = null;
        public ContactsAndEvents contactsAndEvents = null;
        public boolean showFriends;
    }

    // Retained across configuration changes so that a running task and loaded data survive.
    protected DynamicBirthdayActivityState state;

    // The last loaded data, for screens started from here.
    public static ContactsAndEvents contactsAndEvents = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView, because views inflated earlier would keep the
        // old theme.
        boolean useDefaultTheme = DefaultTheme.load(this);
        if (useDefaultTheme)
            setTheme(R.style.MyAppTheme);
        else
            setTheme(R.style.MyAppTheme_Black);

		setContentView(R.layout.activity_navigation_drawer);

        // Armed on every start of the list; the hooks are set before the first load starts.
        OnAlarmReceiver.scheduleNextEvent(getApplicationContext());
        AdditionalNotificationPreferenceUI.scheduleNextAlarm = new UserAdditionalAlarmReceiver.ScheduleAndShowNextAlarm();
        DynamicBirthdayTask.updateWidget = new BirthdayService.AppWidgets();

        // Must run before anything reads state, since onResume and onDataUpdated dereference it.
        restoreState();
        // Runs on every start, but does work only while the old missed-birthdays key exists.
        transferPreferences();

        initDrawer();

        // After a recreation the fragment manager restores the fragment, so it is only added on a
        // fresh start.
        if(savedInstanceState == null){
            selectItem(BIRTHDAY_LIST);
        }
	}

    /**
     * With no data yet, the spinner is VISIBLE and the pager GONE; once data exists, the reverse.
     * Alpha is reset only on API 11 and later, where View.setAlpha exists.
     */
    private void initMainView() {
        boolean showProgress = state.contactsAndEvents==null;
        int visibilityWhileLoading = (showProgress)?View.VISIBLE:View.GONE;
        int visibilityWhenReady = (showProgress)? View.GONE:View.VISIBLE;
        progress = findViewById(R.id.loading_spinner);
        content = findViewById(R.id.pager);

        if ((progress!=null) && (content!=null)) {
            progress.setVisibility(visibilityWhileLoading);
            if (ApiLevel.atLeastApiLevel11()) {
                progress.setAlpha(1.0f);
            }
            content.setVisibility(visibilityWhenReady);
        }
    }

    /**
     * Used only for the first result; later results switch views directly in showList.
     */
    private void startTransitionAnimation(){
        if ((progress==null)||(content==null))
            return;

        Crossfade.perform(this,content,progress);
    }

    private void showList(){
        if ((progress==null)||(content==null))
            return;

        progress.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

    /**
     * Gets back the object returned by onRetainCustomNonConfigurationInstance after a
     * configuration change. On a fresh start it is null, so a new state records the current
     * Facebook setting and a load begins. A retained task keeps running and is reattached in
     * onResume.
     */
    private void restoreState(){
        state = (DynamicBirthdayActivityState) getLastCustomNonConfigurationInstance();
        if (state == null) {
            state = new DynamicBirthdayActivityState();
            state.showFriends = FacebookEnabledPreference.load(this);
            startTask();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result, whatever its request code, triggers the staleness check.
        checkIfRefreshIsNeeded();
    }

    /**
     * Detaching the listener means the old task's result is never delivered; the task is not
     * cancelled, only ignored. A fresh task then starts and the flag is cleared, the same sequence
     * as in onResume.
     */
    private void checkIfRefreshIsNeeded() {
        if (Refresh.isNeeded()) {
            if (state.task!=null) {
                state.task.removeResultListener();
                state.task = null;
            }
            startTask();
            Refresh.reset();
        }
    }

    /**
     * An existing task is only reattached, and setResultListener delivers at once if that task has
     * already finished. A new task gets the application context, which outlives this activity.
     */
    protected void startTask(){
        if (state.task!=null){
            state.task.setResultListener(this);
        } else {
            state.task = new DynamicBirthdayTask(getApplicationContext());
            state.task.setResultListener(this);
            state.task.executeTask();
        }
    }

    @Override
    public void onDataUpdated(ContactsAndEvents data) {
        // The crossfade happens only while no data has been stored yet, so it must be checked
        // before state.contactsAndEvents is set below.
        if (state.contactsAndEvents == null)
            startTransitionAnimation();
        else
            showList();

        // Clearing the task lets the next startTask create a new one; the static field is also set
        // when the activity is finishing.
        state.task = null;
        state.contactsAndEvents = data;
        contactsAndEvents = data;

        if (!isFinishing()) {
            // SelectedFriendsFilter is always applied, and AndroidContactsFilter is added only
            // when Facebook is disabled; listeners receive the same data object after data.filter
            // runs.
            CombinedFilter filter = new CombinedFilter();
            filter.filters.add(new SelectedFriendsFilter());
            if (!FacebookEnabledPreference.load(this)){
                filter.filters.add(new AndroidContactsFilter());
            }
            data.filter(filter);

            for (ContactDataChangedInterface listener:dataChangedListeners) {
                listener.onDataUpdated(data);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detached so a result finishing while paused is not delivered here; the task keeps it in
        // its contacts field and hands it over on reattach.
        if (state.task!=null){
            state.task.removeResultListener();
        }
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Comes back through getLastCustomNonConfigurationInstance in restoreState.
        return state;
    }

    @Override
    protected void onResume() {
        super.onResume();

        boolean showFriends = FacebookEnabledPreference.load(this);
        // When the setting has flipped since the last check, a refresh is flagged and the pager is
        // rebuilt, because its page count depends on this setting (4 pages when enabled, 2 when
        // not).
        if (showFriends != state.showFriends) {
            state.showFriends = showFriends;
            Refresh.requested();
            birthdayFragment.onShowFriendsChanged();
        }

        // Same stale-data sequence as checkIfRefreshIsNeeded, with an added reattach when no
        // refresh is needed.
        if (Refresh.isNeeded()) {
            if (state.task!=null){
                // Cancel running task
                state.task.removeResultListener();
                state.task = null;
            }
            startTask();
            Refresh.reset();
        } else {
            if (state.task!=null){
                // Reattach to the running task
                state.task.setResultListener(this);
            }
        }

        // Replays the current data, which is null before the first load finishes.
        for (ContactDataChangedInterface listener:dataChangedListeners) {
            listener.onDataUpdated(state.contactsAndEvents);
        }

        // Runs last, choosing the spinner or the pager from whether data has been stored.
        initMainView();
    }

    private void initDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        initDrawerList(mDrawerLayout);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Ties the action bar home button to the drawer; both overrides only call super.
		mDrawerToggle = new ActionBarDrawerToggle(this,
				mDrawerLayout,R.drawable.ic_drawer,
				R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
			}
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced after the activity state is restored, so the drawer indicator matches whether the
        // drawer is open.
        if (mDrawerToggle != null)
            mDrawerToggle.syncState();
    }

	private void initDrawerList(DrawerLayout mDrawerLayout) {
        title = createTitleArray();
		icon = new int[] {
                R.drawable.action_bar_add_contact_holo_dark,
                R.drawable.action_bar_about_holo_dark,
				R.drawable.action_bar_contacts_holo_dark
		};

		DynamicBirthdayMenuListAdapter mMenuAdapter = new DynamicBirthdayMenuListAdapter(this, title);
		
		mDrawerList = (ListView) findViewById(R.id.listview_drawer);
		mDrawerList.setAdapter(mMenuAdapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
	}

    /**
     * The label order must match the position constants. Unlicensed, the array has 4 entries, so
     * position 4 (UPGRADE_NOW) cannot be clicked.
     */
    private String[] createTitleArray() {
        String addContact = getString(R.string.menu_add_contact);
        String messageTemplates = getString(R.string.user_messages_preference_heading);
        String socialNetworks = getString(R.string.preferences_social_networks);
        String about = getString(R.string.about_name);
        String upgradeText = getString(R.string.upgrade_menu_text);

        boolean showUpgradeMenu = LicenseManager.isLicensed(this,LicenseFeatures.SHOW_UPGRADE_MENU_ITEM);
        return showUpgradeMenu ?
                new String[] { addContact,messageTemplates,socialNetworks,about,upgradeText }:
                new String[] { addContact,messageTemplates,socialNetworks,about }
                ;
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectItem(position);
		}
	}

    private void transferPreferences(){
        // One-time migration: the old value is copied into ShowMissedBirthdaysPreference, then the
        // old key is cleared, so later starts skip this block.
        if (MissedBirthdaysPreference.exists(this)) {
            int missedBirthdays = MissedBirthdaysPreference.load(this);
            ShowMissedBirthdaysPreference.save(this,missedBirthdays);
            MissedBirthdaysPreference.clear(this);
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.menu_dynamic_fragment, menu);

        search.onAddSearchToOptionsMenu(this, menu);

		return true;
	}

    @Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		if (item.getItemId() == R.id.menu_help)
			onHelp();
		else if (item.getItemId() == R.id.menu_screen_shot || item.getItemId() == 200)
			TakeAndToast.take(this,this.getClass().getSimpleName());
		else if (item.getItemId() == R.id.menu_preferences)
			launchActivity(Preferences_MainPage.class);
        else if (item.getItemId() == android.R.id.home) {
            // The home button is handled here by opening or closing the drawer.
            if (mDrawerLayout.isDrawerOpen(mDrawerList)){
                mDrawerLayout.closeDrawer(mDrawerList);
            } else {
                mDrawerLayout.openDrawer(mDrawerList);
            }
        } else if (item.getItemId() == R.id.menu_birthdays_sorting) {
            EventSortingDialog dialog = new EventSortingDialog();
            dialog.show(getSupportFragmentManager(), "EventSortingDialog");
        }

        // Super is called for every item, including those handled above, and its result is
        // returned.
        return super.onOptionsItemSelected(item);
	}

    /**
     * Starts the given activity.
     */
    public void launchActivity(Class<?> subActivityClass) {
		Intent i = new Intent(this, subActivityClass);
		startActivity(i);
	}

    protected void onHelp(){
        String url = helpURL;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.help_browser_not_available,
                    Toast.LENGTH_LONG).show();
        }
    }

	/**
	 * -1 swaps the list fragment into the content frame, and 0 to 4 start other screens. Only the
	 * social networks screen is started for a result. For every position the item is then checked
	 * and the drawer closed.
	 */
	public void selectItem(int position) {
		switch (position) {
			case BIRTHDAY_LIST:
	             FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	             ft.replace(R.id.content_frame, birthdayFragment);
	             ft.commit();
				break;
	        case MESSAGE_TEMPLATES:
     			launchActivity(MainMessageActivity.class);
	             break;
	        case SOCIAL_NETWOWKS:
                Intent i = new Intent(this,SetupFacebookActivity.class);
                startActivityForResult(i,SETUP_FACEBOOK_ID);
                break;
	        case ADD_CONTACT:
     			launchActivity(AddAndroidContactActivity.class);
	             break;
            case MORE:
                launchActivity(About.class);
                break;
            case UPGRADE_NOW:
                launchActivity(ShowUpgradePage.class);
                break;
		}
		// Highlight the selected item and close the drawer
		mDrawerList.setItemChecked(position, true);
		mDrawerLayout.closeDrawer(mDrawerList);
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public
    void addDataChangedListener(ContactDataChangedInterface listener) {
        // A repeat registration is ignored. While state exists, a new listener immediately gets
        // the current data (possibly null) and the last search text.
        if (dataChangedListeners.contains(listener)!=true) {
            dataChangedListeners.add(listener);
            if (state!=null) {
                listener.onDataUpdated(state.contactsAndEvents);
                listener.onApplyFilter(searchText);
            }
        }
    }

    @Override
    public
    void removeDataChangedListener(ContactDataChangedInterface listener) {
        dataChangedListeners.remove(listener);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is stored as the sort preference, and the same data is re-sent so listeners can
        // re-sort it.
        EventSortingPreference.save(getApplicationContext(),which);
        for (ContactDataChangedInterface listener:dataChangedListeners) {
            listener.onDataUpdated(state.contactsAndEvents);
        }
    }

    @Override
    public void onSearchChanged(String newText) {
        for (ContactDataChangedInterface listener:dataChangedListeners) {
            listener.onApplyFilter(newText);
        }
        // Stored after the fan-out, so addDataChangedListener can replay it to later listeners.
        searchText = newText;
    }

}
