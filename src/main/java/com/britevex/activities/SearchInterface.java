/*
 * Callback receiving the current search query whenever it changes.
 */
package com.britevex.activities;

public interface SearchInterface {
	public void onSearchChanged(String query);
}
