/*
 * Hosts the ViewPager of list pages and a contextual action mode. The pager adapter is built with
 * the activity's fragment manager and recreated by onShowFriendsChanged, so the page count follows
 * the Facebook setting. Lifecycle calls are forwarded to the static InitAdvertsInterface hook when
 * one is set, and closing the action mode flags a data refresh for the activity.
 */
package com.britevex.birthday.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.britevex.BirthdayBase.R;
import com.britevex.contacts.db.Refresh;

public class DynamicBirthdayFragment  extends SherlockFragment {
    View root;
    ViewPager viewPager;
    DynamicBirthdayPagerAdapter pagerAdapter;
	protected ActionMode actionMode = null;
	
	/**
	 * Static hook; while it is null, no advert calls are made, since every use is null-checked.
	 */
	public static InitAdvertsInterface initAdverts = null;
		
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.activity_dynamic_birthday, null);		// inflated without a parent view group

		initViewPager();
		
		SherlockFragmentActivity parent = getSherlockActivity();
		if (initAdverts != null)
			initAdverts.initAdverts(parent, root);
		
	    return root;		
	}
	
	/**
	 * Does nothing before onCreateView has set root or when the layout has no pager. Each call
	 * builds a new adapter, which reads the Facebook setting again.
	 */
	public void initViewPager(){
		if (root != null) {
			View pager = root.findViewById(R.id.pager);
			if (pager != null) {
			    viewPager = (ViewPager) pager;
			    SherlockFragmentActivity parent = getSherlockActivity();
			    FragmentManager manager = parent.getSupportFragmentManager();
			    pagerAdapter = new DynamicBirthdayPagerAdapter(manager,parent);
			    viewPager.setAdapter(pagerAdapter);
			}
		}
	}
	
	public void onShowFriendsChanged(){
		initViewPager();		// force to recreate ViewPager with the new page-count
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (initAdverts != null)
			initAdverts.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (initAdverts != null)
			initAdverts.onPause();

		// Finishing the mode here also runs onDestroyActionMode, which flags a refresh.
		if (actionMode!=null){
			actionMode.finish();
			actionMode = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (initAdverts != null)
			initAdverts.onDestroy();
	}
	
	protected void onStartSelection(){
		// The mode is stored so onPause can finish it.
		actionMode = getSherlockActivity().startActionMode(actionModeCallback);
	}

	protected void onSelectionFinished() {
        // Only flags the refresh; the activity starts the reload in its next onResume or
        // onActivityResult.
        Refresh.requested();
	}

	private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			MenuInflater inflater = mode.getMenuInflater();
	        inflater.inflate(R.menu.menu_context_menu, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false reports that the menu was not changed.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		    boolean result = false;
		    final int itemId = item.getItemId();
		    
		    // menu_apply finishes the mode, which leads to onDestroyActionMode and a refresh; any
		    // other item returns false.
		    if (itemId == R.id.menu_apply) {
		        mode.finish();
		        result = true;
		    } 

		    return result;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
		    actionMode = null;
		    onSelectionFinished();
		}
	};	
}
