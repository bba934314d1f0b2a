/*
 * Base activity for screens that need several things: layout and toolbar setup, an options menu
 * with hidable items, action bar modes, a shared advertisements object, and forwarding to an
 * ActivityHost. When ActivityHost.get() is non-null, starting activities, setting results through
 * setResultCode and finishing all reach that host. Each instance registers with ActivityRegistry
 * in onCreate and unregisters in onDestroy. The menu is rebuilt from menuResourceId and
 * menuInvisible whenever it is invalidated, and theMenu keeps the latest one for findMenuItem.
 */
package com.britevex.standardfragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.britevex.activities.ActionbarActions.AppIcon;
import com.britevex.activities.ActionbarActions.ShowTitle;
import com.britevex.eventbus.ActivityRegistry;
import com.britevex.standardfragments.ResourceIds.ViewIds;

import java.util.HashSet;
import java.util.Iterator;

public abstract class MockedFragmentActivity extends AppCompatActivity {

	/**
	 * Static, so every activity of this type shares one object. Each instance attaches it once,
	 * pauses it on pause and releases it on destroy.
	 */
	public static Advertisements advertisements = null;

	/**
	 * This flag is per instance, so attach runs once for each activity even though advertisements
	 * is shared.
	 */
	protected boolean advertisementAdded = false;

	protected int menuResourceId = 0;
	protected int helpResourceId = 0;
	/**
	 * Ids of menu items removed after inflation. Because this is a set, hiding the same item twice
	 * has no extra effect. getMenuInvisible exposes this live set.
	 */
	HashSet<Integer> menuInvisible = new HashSet<Integer>();

	AppIcon appIconMode = AppIcon.NO_ACTION;

	protected Menu theMenu = null;

	/**
	 * Stays -1 until switchTo records the index of a shown fragment.
	 */
	protected int currentPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registration happens before the layout is set, and onDestroy undoes it.
		ActivityRegistry.getInstance().register(this);

		int layoutResource = getLayoutResource();
		// A subclass that returns 0 gets no content view and no toolbar here, so
		// getSupportActionBar may be null afterwards.
		if (layoutResource != 0)
		    changeUiTo(layoutResource);

	}

	/**
	 * Sets the given layout and uses its toolbar as action bar, if it has one.
	 */
	protected void changeUiTo(int layoutResource)
	{
		setContentView(layoutResource);
		Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
		if(toolbar != null){
			try
			{
				setSupportActionBar(toolbar);
			}
			catch(Throwable e)
			{
				// Failing to set the toolbar is ignored.
			}
		}
}

	/**
	 * Provides the layout resource of the activity.
	 * If no layout resource should be used, return 0.
	 * @return the layout resource id, or 0
	 */
	protected abstract int getLayoutResource();

	public void setMenuResourceId(int resourceId) {
		menuResourceId = resourceId;
	}

	public void setHelpResourceId(int resourceId) {
		helpResourceId = resourceId;
	}

	public void setMenuVisible(int menuItem, boolean isVisible)
	{
		if (isVisible)
			menuInvisible.remove(menuItem);
		else
			menuInvisible.add(menuItem);

		// Makes the system call onCreateOptionsMenu again, which applies menuInvisible to a
		// freshly inflated menu.
		invalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Cleared first so that findMenuItem returns null when menuResourceId is 0 and no menu is
		// built.
		theMenu = null;
		if (menuResourceId == 0) return false;
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(menuResourceId, menu);

		Iterator<Integer> iterator = menuInvisible.iterator();
		while( iterator.hasNext() )
		{
			Integer menuItem = iterator.next();
			menu.removeItem(menuItem);
		}
		
		theMenu = menu;

		return true;
	}
	
	public MenuItem findMenuItem(int menuResourceId)
	{
		// Searches the menu last built by onCreateOptionsMenu. Items hidden through menuInvisible
		// are absent there, so looking one up gives null.
		return (theMenu == null ? null : theMenu.findItem(menuResourceId));
	}

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		ActivityRegistry.getInstance().unregister(this);

		// Since the field is static, destroying any instance releases the object shared by all of
		// them.
		if (advertisements != null)
			advertisements.release();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (advertisements != null)
			advertisements.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (advertisements != null)
		{
			if (!advertisementAdded)
			{
				View frameLayout = findViewById(android.R.id.content);
				View mainView = frameLayout.getRootView();

				advertisements.attach(mainView, this);
				// Set only after attach, so later resumes only call resume.
				advertisementAdded = true;
			}

			advertisements.resume();
		}
	}

	protected void setActionbarActions(ShowTitle showTitle, AppIcon iconMode) {
		boolean showTitleMode = (showTitle == ShowTitle.TITLE_VISIBLE);
		boolean showingSubView = (iconMode == AppIcon.BACK);

		ActionBar actionBar = getSupportActionBar();
		// If there is no action bar, appIconMode stays unchanged, and the home item will not
		// finish the activity.
		if (actionBar == null) return;

		actionBar.setDisplayHomeAsUpEnabled(showingSubView);
		actionBar.setDisplayShowTitleEnabled(showTitleMode);

		if (showTitle == ShowTitle.ACTIONBAR_HIDDEN)
			actionBar.hide();

		appIconMode = iconMode;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item finishes the activity only in BACK mode. In other modes it falls through
		// to the checks below and then to super.
		if ((appIconMode == AppIcon.BACK) && (item.getItemId() == android.R.id.home)) {
			finish();
			return true;
		}

		if (item.getItemId() == ViewIds.menu_apply) {
			onApply();
		}
		else if (item.getItemId() == ViewIds.menu_cancel) {
			onCancel();
		}
		else if (item.getItemId() == ViewIds.menu_help) {
			onHelp();
		}

		// After the apply, cancel or help handler runs, the item still goes to super, and super's
		// return value is what the system receives.
		return super.onOptionsItemSelected(item);
	}

	protected void onHelp() {
        HelpLauncher.show(this, helpResourceId);
	}

	protected void onApply() {

	}

	protected void onCancel() {
		setResult(RESULT_CANCELED);
		// This runs the overridden finish, which also finishes the ActivityHost if one exists.
		finish();
	}

	public void launchActivity(Class<?> cls)
	{
		startActivity(new Intent(this, cls));
	}

	public void launchActivity(Class<?> cls, int requestCode)
	{
		startActivityForResult(new Intent(this, cls), requestCode);
	}

	public void provideActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Exposes the protected onActivityResult so that code outside the activity can pass a
		// result in.
		onActivityResult(requestCode, resultCode, data);
	}

	public void setResultCode(int resultCode)
	{
		// With no host, the result is set on this activity. Otherwise it goes only to the host.
		if (ActivityHost.get() == null)
			super.setResult(resultCode);
		else
			ActivityHost.get().setHostResult(resultCode);
	}

	public void setResultCode(int resultCode, Intent data)
	{
		if (ActivityHost.get() == null)
			super.setResult(resultCode, data);
		else
			ActivityHost.get().setHostResult(resultCode, data);
	}

	@Override
	public void startActivity(Intent intent)
	{
		// When a host is present, the host starts the activity in place of this one.
		if (ActivityHost.get() == null)
			super.startActivity(intent);
		else
			ActivityHost.get().startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode)
	{
		if (ActivityHost.get() == null)
			super.startActivityForResult(intent, requestCode);
		else
			ActivityHost.get().startHostActivityForResult(intent, requestCode);
	}

	/**
	 * Replaces the content frame with the given fragment, using a fade animation.
	 * 
	 * @param fragment the fragment to show
	 * @param index the position to remember as current
	 * @param title the tag of the fragment
	 */
    protected void switchTo(Fragment fragment, int index, String title)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out);

        transaction.replace(ViewIds.content_frame, fragment, title);
        // commit schedules the replace to run later on the main thread, while currentPosition
        // changes at once.
        transaction.commit();

        currentPosition = index;
    }

	/**
	 * Lets the activity host finish as well, if there is one.
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		// The host is finished first, then this activity.
		if (ActivityHost.get()!= null)
			ActivityHost.get().finishHost();
		super.finish();
	}

	protected String getStringExtra(String key)
	{
		// Passing "" as the default means a missing or null extra comes back as "".
		String value = getStringExtra(key, "");
		if (value == null) return "";

		return value;
	}

	protected int getIntExtra(String key, int defaultValue)
	{
		Intent intent = getIntent();
		if (intent != null)
			return intent.getIntExtra(key, defaultValue);

		return defaultValue;
	}
	
	protected String getStringExtra(String key, String defaultValue)
	{
		// getIntent can be null, and then the default is returned. A present extra with a null
		// value also yields the default.
		Intent intent = getIntent();
		if (intent != null)
		{
			if (intent.hasExtra(key))
			{
				String value = intent.getStringExtra(key);
				if (value != null)
					defaultValue = value;
			}
		}

		return defaultValue;
	}

	@SuppressWarnings("unchecked")
	public <Type extends View> Type findView(int viewId) {
		View view = findViewById(viewId);
		// The cast is unchecked, so a view of another type throws ClassCastException where the
		// caller assigns the result.
		return view == null ? null : (Type) view;
	}

	public HashSet<Integer> getMenuInvisible() {
		return menuInvisible;
	}

	@SuppressWarnings("unchecked")
	protected <Type extends View> Type findView(View rootView, int viewId) {
		View view = rootView.findViewById(viewId);
		return view == null ? null : (Type) view;
	}

	/**
	 * The onKeyDown and onKeyUp methods handle the menu key on LG devices.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On devices whose brand is LGE, ignoring case, the menu key press is consumed here. The
        // menu is opened on key up instead.
        if (keyCode == KeyEvent.KEYCODE_MENU && ("LGE".equalsIgnoreCase(android.os.Build.BRAND)))
        {
            return true;
        }

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_MENU && ("LGE".equalsIgnoreCase(android.os.Build.BRAND)))
        {
            openOptionsMenu();
            return true;
        }

		return super.onKeyUp(keyCode, event);
	}

}
