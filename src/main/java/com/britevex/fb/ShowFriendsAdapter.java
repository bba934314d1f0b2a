/*
 * Backs a read-only list of the selected friends only. The constructor keeps the friends that
 * SelectedFriendsPreference marks as selected, applies the current display-name setting to each,
 * and sorts them with the comparator from FriendsSortingPreference. Because the selection is read
 * only at construction, later selection changes do not alter this list. The adapter observes only
 * the kept friends' photo subjects.
 */
package com.britevex.fb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts.DisplayName;
import com.britevex.contacts.DisplayNamePreference;
import com.britevex.contacts.EventInfo;
import com.britevex.contacts.EventSortingInterface;
import com.britevex.contacts.ImageManager;
import com.britevex.fb.preferences.SelectedFriendsPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Observable;
import java.util.Observer;

public class ShowFriendsAdapter	extends ArrayAdapter<FacebookFriend> implements Observer {
	Context context;
	/**
	 * The adapter's own list, separate from the one passed in, so filtering and sorting leave the
	 * caller's list order untouched.
	 */
	ArrayList<FacebookFriend> friends = new ArrayList<FacebookFriend>();
	ImageManager manager;
	SelectedFriendsPreference selected;
	
	
	public ShowFriendsAdapter(Context context, ArrayList<FacebookFriend> friends, SelectedFriendsPreference selected, ImageManager manager) {
		super(context,R.layout.item_friend_selection);
		this.context = context;
		this.manager = manager;
		this.selected = selected;
		for (FacebookFriend f:friends) {
			// Unselected friends are neither kept nor observed, so their photo updates cause no
			// redraw.
			if (selected.isSelected(f.getUidValue())) {				
				f.getPhotoSubject().addObserver(this);
				this.friends.add(f);
			}
		}
		
        DisplayNamePreference dPref = DisplayNamePreference.getInstance();
        DisplayName dn = dPref.get();

		for (FacebookFriend f:this.friends)
		  dn.updateName(f);
		
		FriendsSortingPreference pref = FriendsSortingPreference.getInstance();
		// The stored setting is loaded before get() so that the comparator matches it.
		pref.load(context);
        Comparator<EventSortingInterface> comp = pref.get().getComparator();
        // Sorts in place on this adapter's list, after the name pass.
        Collections.sort(this.friends, comp);
	}
	
	@Override
	public int getCount() { return friends.size();}
	
	@Override
	public FacebookFriend getItem(int position) { return friends.get(position);	}
	
	
	/**
	 * Uses the same row layout as the selection screen, so the checkbox is still looked up, then
	 * hidden in getView.
	 */
	static class SelectFriendsViewCache {
		public ImageView photo;
		public TextView header;
		public TextView birthday;
		public CheckBox selectFriend;
		public View divider;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		SelectFriendsViewCache rowCache = null;
		
		View row = convertView;
		if(row == null) {
			// row doesn't exist - create a new one.
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.item_friend_selection, null);
		} else {
			// row already exists - let's save time by reusing it
			rowCache = (SelectFriendsViewCache)row.getTag();
		}
		
		if(rowCache == null) {
			// new row or cache for old row does not exist - create new cache
			rowCache = new SelectFriendsViewCache();
			rowCache.photo = (ImageView)row.findViewById(R.id.photo);
			rowCache.header = (TextView)row.findViewById(R.id.Heading);
			rowCache.birthday = (TextView)row.findViewById(R.id.birthday);
		    rowCache.selectFriend = (CheckBox)row.findViewById(R.id.SelectFriend);
		    rowCache.divider = row.findViewById(R.id.divider);

			row.setTag(rowCache);
		}
		
		FacebookFriend friend = friends.get(position);
		// The event comes from the friend itself, not from a parallel list as in the selection
		// adapter.
		EventInfo  event = friend.getEvent();
		
        // Show photo
        manager.showImage("", friend.getUid(), rowCache.photo);
		
	rowCache.header.setText(friend.getDisplayName());
 
	String birthdayText = "";
	if (event!=null) birthdayText = event.getHumanReadableDate(context.getResources());
	rowCache.birthday.setText(birthdayText);

	// Hidden rather than removed, so the shared layout stays unchanged; rows here cannot change
	// the selection.
	rowCache.selectFriend.setVisibility(View.GONE);

	// Only the last row hides its divider; with 2 friends, position 0 shows it and position 1
	// hides it.
	boolean dividerVisible = (position != getCount()-1);
	rowCache.divider.setVisibility(dividerVisible?View.VISIBLE:View.GONE);
		
		return row;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// Called when a kept friend's photo changes; all rows are redrawn.
		notifyDataSetChanged();
	}

}
