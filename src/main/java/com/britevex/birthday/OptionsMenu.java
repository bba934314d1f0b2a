/*
 * Adds one menu item with id 1; item selection handles no ids and always returns false, leaving
 * the selection unhandled.
 */
package com.britevex.birthday;

import android.view.Menu;
import android.view.MenuItem;

public class OptionsMenu {
	protected final static int MENU_LICENSES = Menu.FIRST;

	public boolean onCreateOptionsMenu(Menu menu) 
	{
		menu.add(Menu.NONE, 1, Menu.NONE, "New Game");
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		}

		return false;
	}
}
