/*
 * Shows a list of Facebook friends as rows with a photo, a name and the raw birthday string. The
 * adapter reads from its own list instead of ArrayAdapter's storage. It registers as an observer
 * on each friend's photo subject, so that a photo loaded later makes update refresh the whole
 * list.
 */
package com.britevex.fb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * This class implements an graphical list of friends from Facebook displaying a
 * photo, name, birthday.
 */

public class FriendAdapter extends ArrayAdapter<FacebookFriend> implements Observer
{
	Context context = null;
	ArrayList<FacebookFriend> friends = null;
	int textViewResourceId = 0;
	Bitmap defaultPhoto = null;

	public FriendAdapter(Context context, int textViewResourceId,ArrayList<FacebookFriend> friends)
	{
		// No list is passed to the superclass, which is why getCount and getItem are overridden to
		// read friends.
		super(context, textViewResourceId);
		this.context = context;
		this.friends = friends;
		this.textViewResourceId = textViewResourceId;
		// Only friends in the list at construction time are observed; friends added later do not
		// trigger a refresh.
		for (FacebookFriend f:friends) f.getPhotoSubject().addObserver(this);
		defaultPhoto = BitmapFactory.decodeResource(context.getResources(), R.drawable.no_photo);
	}

	@Override
	public int getCount()
	{
		return friends.size();
	}

	@Override
	public FacebookFriend getItem(int position)
	{
		return friends.get(position);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		FacebookFriend friend = friends.get(position);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new row from the layout given to the constructor, which must
		// contain views with the ids photo, Heading and DateOfBirth.
		View row = inflater.inflate(textViewResourceId, null);
		
		ImageView photo = (ImageView) row.findViewById(R.id.photo);
		if (friend.isPhotoLoaded())
		{
			photo.setImageBitmap(friend.getPhoto());
		}
		else
		{
			// The shared default bitmap is decoded once in the constructor and used for every row
			// without a photo.
			photo.setImageBitmap(defaultPhoto);
		}
		
		TextView header = (TextView) row.findViewById(R.id.Heading);
		header.setText(friend.getDisplayName());
		TextView footer = (TextView) row.findViewById(R.id.DateOfBirth);
		footer.setText(friend.getBirthday_original());

		return row;
	}

	@Override
	public void update(Observable observable, Object data)
	{
		notifyDataSetChanged();
	}

}
