/*
 * Adapts a list of contacts to grid rows showing only the selected ones. The constructor copies
 * the selected contacts, refreshes their names from the display name preference, loads the friends
 * sorting preference and sorts the copy with its comparator. getView inflates item_friend_listing
 * rows, keeps their child views in a tag holder, and fills photo, name and birthday text while
 * hiding the select control and the last row's divider. As an Observer, any notification redraws
 * the rows.
 */
package com.britevex.fb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.birthday.localcontact.data.Event;
import com.britevex.birthday.localcontact.data.LocalContact;
import com.britevex.birthday.localcontact.display.EventDisplay;
import com.britevex.contacts.DisplayName;
import com.britevex.contacts.DisplayNamePreference;
import com.britevex.contacts.photos.ImageManager;
import com.britevex.contacts.sorting.EventSortingInterface;
import com.britevex.fb.FriendSorting;
import com.britevex.fb.FriendsSortingPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Observable;
import java.util.Observer;

public class ShowFriendsAdapter extends ArrayAdapter<LocalContact> implements Observer {

	/**
	 * Own filtered copy; sorting reorders only this list and not the caller's.
	 */
	ArrayList<LocalContact> friends = new ArrayList<LocalContact>();
	Context context;
	ImageManager manager;

	public ShowFriendsAdapter(Context context, ArrayList<LocalContact> friends, ImageManager manager) {
		// The base class keeps an empty list, so getCount and getItem are overridden to use
		// friends.
		super(context, R.layout.item_friend_selection);
		
		this.context = context;
		this.manager = manager;
		
		for (LocalContact f: friends) {
			if (f.isSelected())
				this.friends.add(f);
		}
		
        DisplayNamePreference dPref = DisplayNamePreference.getInstance();
        DisplayName dn = dPref.get();
        for (LocalContact f: this.friends) {
        	dn.updateName(f);
        }
		
		FriendsSortingPreference pref = FriendsSortingPreference.getInstance();
		// Loaded before get so the saved order applies; the stored sorting must be a FriendSorting
		// for the cast.
		pref.load(context);
		
        Comparator<EventSortingInterface> comp = ((FriendSorting) pref.get()).getComparator(); 
        Collections.sort(this.friends, comp);
	}
	
	@Override
	public int getCount() {
		int result = friends.size();
		return result; 
	}

	@Override
	public LocalContact getItem(int position) {
		return friends.get(position);
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		View row = rowView;
		SelectFriendsViewCache rowCache = null;

		// A recycled row carries its view cache as tag, while a new row gets one built below.
		if(row == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.item_friend_listing, null);
		}
		else
		{
		    rowCache = (SelectFriendsViewCache) row.getTag();
		}

		if(rowCache == null) {
			rowCache = new SelectFriendsViewCache();
			rowCache.photo = (ImageView) row.findViewById(R.id.photo);
			rowCache.header = (TextView) row.findViewById(R.id.heading);
			rowCache.birthday = (TextView) row.findViewById(R.id.birthday);
			rowCache.selectFriend = (CompoundButton) row.findViewById(R.id.select);
			rowCache.divider = (View) row.findViewById(R.id.divider);
			
			row.setTag(rowCache);
		}

		LocalContact friend = friends.get(position);
		Event event = friend.getEvent(); 

		// The contact's selected picture is loaded into the row's photo through the shared image
		// manager.
		manager.showImage("", friend.getSelectedPicture(), rowCache.photo);
		rowCache.header.setText(friend.getDisplayName());
		
		String birthdayText = "";
		if (event!=null)
            birthdayText = EventDisplay.getHumanReadableDate(context.getResources(), event);
		rowCache.birthday.setText(birthdayText);
		rowCache.selectFriend.setVisibility(View.GONE);
		
		// Only the last row hides its divider: with 5 friends, position 4.
		boolean isVisible = (position != (getCount()-1));
		rowCache.divider.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		
		return(row);
	}
	
	/**
	 * Holds a row's child views so recycled rows skip findViewById.
	 */
	static class SelectFriendsViewCache
	{
		public ImageView photo;
		public TextView header;
		public TextView birthday;
		public CompoundButton selectFriend;
		public View divider;
	}

	/**
	 * Any observed change simply redraws the rows.
	 */
	public void update(Observable observable, Object data) {
		notifyDataSetChanged();
	}
}
