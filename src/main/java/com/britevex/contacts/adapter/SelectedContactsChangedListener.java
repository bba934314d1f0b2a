/*
 * Called after any row's checkbox changes a contact's selection.
 */
package com.britevex.contacts.adapter;

public interface SelectedContactsChangedListener {
	public void onSelectionChanged();
}
