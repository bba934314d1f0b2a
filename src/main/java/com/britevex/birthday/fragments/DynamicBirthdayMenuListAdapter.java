package com.britevex.birthday.fragments;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Rows of the navigation drawer: one line per title, in the order given. The checked row is
 * shown activated.
 */
public class DynamicBirthdayMenuListAdapter extends ArrayAdapter<String> {
	public DynamicBirthdayMenuListAdapter(Context context, String[] titles) {
		super(context, android.R.layout.simple_list_item_activated_1, titles);
	}
}
