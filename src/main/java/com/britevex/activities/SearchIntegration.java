package com.britevex.activities;

import android.app.Activity;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.britevex.BirthdayBase.R;

/**
 * Adds a search field to the action bar and passes every change of its text to the
 * SearchInterface.
 */
public class SearchIntegration implements SearchView.OnQueryTextListener {
	SearchInterface listener;

	public SearchIntegration(SearchInterface listener) {
		this.listener = listener;
	}

	/**
	 * Call from onCreateOptionsMenu. The search field collapses into an icon; collapsing it
	 * clears the text, which reaches the listener as "".
	 */
	public void onAddSearchToOptionsMenu(Activity activity, Menu menu) {
		SearchView searchView = new SearchView(activity);
		searchView.setOnQueryTextListener(this);

		MenuItem item = menu.add(Menu.NONE, R.id.menu_search, Menu.NONE, android.R.string.search_go);
		item.setIcon(com.actionbarsherlock.R.drawable.abs__ic_search);
		item.setActionView(searchView);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		listener.onSearchChanged(query);
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		listener.onSearchChanged(newText);
		return true;
	}
}
