package com.britevex.birthday.fragments;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Rows of the navigation drawer: one line per title, in the order given, so a row's position is
 * the index of its title.
 */
public class DynamicBirthdayMenuListAdapter extends ArrayAdapter<String> {
	public DynamicBirthdayMenuListAdapter(Context context, String[] titles) {
		super(context, android.R.layout.simple_list_item_1, titles);
	}
}
