/*
 * Supplies the list pages and their titles to the pager. The page count is fixed when the adapter
 * is built: 4 (events, contacts, friends, everybody) when Facebook is enabled, otherwise only the
 * first 2. The titles are built on first request, all four at once, and then cached for the
 * adapter's lifetime.
 */
package com.britevex.birthday.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.britevex.BirthdayBase.R;
import com.britevex.fb.preferences.FacebookEnabledPreference;

import java.util.ArrayList;
import java.util.List;

public class DynamicBirthdayPagerAdapter extends FragmentStatePagerAdapter {
    List<String> titles = new ArrayList<String>();
    Context context = null;
    /**
     * The default of 2 is always replaced in the constructor.
     */
    protected int numberOfPages = 2;
	
	public DynamicBirthdayPagerAdapter(FragmentManager fm,Context context) {
		super(fm);
        this.context = context;

        boolean facebookEnabled = FacebookEnabledPreference.load(context);
        numberOfPages = (facebookEnabled)? 4: 2;
	}

	@Override
	public Fragment getItem(int index) {
        // An index above 3 yields null; getCount keeps the pager within 0 to 1 or 0 to 3.
        ContactDataFragmentBase item = null;
		
		switch (index){
		case 0: item = new EventListFragment(); break;
		case 1: item = new ContactListFragment(); break;
		case 2: item = new FriendListFragment(); break;
		case 3: item = new EverybodyListFragment(); break;
		}
		
		return item;
	}

	@Override
	public int getCount() {
		return this.numberOfPages;
	}
	
    @Override
    public CharSequence getPageTitle(int position) {
    	// Built once; with 2 pages, only the first two titles are ever asked for.
    	if (titles.size()==0) {
    		updateTitles();
    	}
    	
    	return titles.get(position);
    }
    
    private void updateTitles() {
    	titles.clear();
    	titles.add(context.getString(R.string.page_title_events));
    	titles.add(context.getString(R.string.page_title_contacts));
    	titles.add(context.getString(R.string.page_title_friends));
    	titles.add(context.getString(R.string.page_title_everybody));
    }
}
