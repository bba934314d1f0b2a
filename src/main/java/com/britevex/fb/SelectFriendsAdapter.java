/*
 * Backs a checkbox list of all friends: checking a row adds that friend's uid to
 * SelectedFriendsPreference, and unchecking removes it. The adapter observes every friend's photo
 * subject and the preference's selection subject, and redraws the whole list when either one
 * notifies. friendEvents is built in step with friends, one entry per friend, so the same position
 * indexes both lists.
 */
package com.britevex.fb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts.EventInfo;
import com.britevex.contacts.ImageManager;
import com.britevex.fb.preferences.SelectedFriendsPreference;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class SelectFriendsAdapter	extends ArrayAdapter<FacebookFriend> implements Observer {
	Context context;
	/**
	 * Held by reference and read directly by getCount, getItem and getView; ArrayAdapter's own
	 * storage stays empty.
	 */
	ArrayList<FacebookFriend> friends = null;
  /**
   * Parallel to friends; an entry is null where the friend has no birthday.
   */
  ArrayList<EventInfo> friendEvents = null;
	ImageManager manager;
	SelectedFriendsPreference selected;
	
	
	public SelectFriendsAdapter(Context context, ArrayList<FacebookFriend> friends, SelectedFriendsPreference selected, ImageManager manager) {
		super(context,R.layout.item_friend_selection);
		this.context = context;
		this.friends = friends;
		this.manager = manager;
		this.selected = selected;
    friendEvents = new ArrayList<EventInfo>();

		for (FacebookFriend f:friends){
			f.getPhotoSubject().addObserver(this);						
			if (f.hasBirthday) {
        EventInfo event = new EventInfo(f);
        friendEvents.add(event);
			} else {
        // Adding null keeps both lists the same length, so positions stay aligned.
        friendEvents.add(null);
			}
		}
		selected.getSelectionChangedSubject().addObserver(this);
	}
	
	@Override
	public int getCount() { return friends.size();}
	
	@Override
	public FacebookFriend getItem(int position) { return friends.get(position);	}
	
	
	/**
	 * Stored in the row's tag so a recycled row skips the findViewById lookups; each row's single
	 * listener is pointed at whichever friend the row currently shows.
	 */
	static class SelectFriendsViewCache {
		public ImageView photo;
		public TextView header;
		public TextView birthday;
    public com.britevex.fb.SelectFriendsAdapter.FriendOnCheckedChangeListener onCheckedListener;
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
		    rowCache.onCheckedListener = new FriendOnCheckedChangeListener(selected);
		    rowCache.selectFriend.setOnCheckedChangeListener(rowCache.onCheckedListener);
		    rowCache.divider = row.findViewById(R.id.divider);

			row.setTag(rowCache);
		}
		
		FacebookFriend friend = friends.get(position);
    EventInfo event = friendEvents.get(position);
		
    // Show photo
    manager.showImage("", friend.getUid(), rowCache.photo);
		
	rowCache.header.setText(friend.getDisplayName());
 
	String birthdayText = "";
	if (event!=null) birthdayText = event.getHumanReadableDate(context.getResources());
	rowCache.birthday.setText(birthdayText);

	boolean isSelected = selected.isSelected(friend.getUidValue());
  // Detaching the friend first makes the listener ignore this setChecked, so binding a recycled
  // row never adds or removes a uid; the new friend is attached afterwards to catch user clicks.
  rowCache.onCheckedListener.setFriend(null);
  rowCache.selectFriend.setChecked(isSelected);
  rowCache.onCheckedListener.setFriend(friend);

	// Only the last row hides its divider; with 5 friends, positions 0 to 3 show it and position 4
	// hides it.
	boolean dividerVisible = (position != getCount()-1);
	rowCache.divider.setVisibility(dividerVisible?View.VISIBLE:View.GONE);
		
		return row;
	}
	
	
	/**
	 * One instance per row view. It changes the selection only while a friend is attached.
	 */
	class FriendOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {		
		FacebookFriend friend = null;
        CompoundButton buttonView;
		SelectedFriendsPreference selected;

		public FriendOnCheckedChangeListener(SelectedFriendsPreference selected) {
			super();
			this.selected = selected;
		}
		
		public void setFriend(FacebookFriend friend) { this.friend = friend;}

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        	// A null friend marks the binding window in getView, when the checked state is being
        	// set from code rather than by the user.
        	if (friend==null) return;
        	if (isChecked) selected.add(friend.getUidValue()); 
        	else selected.remove(friend.getUidValue());
        	// Redraws just the checkbox so its new state shows at once.
        	buttonView.invalidate();
        }		
	}
	
	@Override
	public void update(Observable observable, Object data) {
		// Ignores which subject notified and its data; any photo or selection change redraws every
		// visible row.
		notifyDataSetChanged();
	}

}
