/*
 * Toggles the row's checkbox when the row is tapped, so the checkbox listener handles the
 * selection update.
 */
package com.britevex.contacts.adapter;

import android.view.View;

public class SelectContactsAdapterViewClickedListener implements View.OnClickListener {
	protected SelectContactsAdapterViewCache viewCache;
	
	public SelectContactsAdapterViewClickedListener(SelectContactsAdapterViewCache viewCache) {
		this.viewCache = viewCache;
	}
	
	@Override
	public void onClick(View v) {
		if ((viewCache != null) && (viewCache.selected != null)) {
			viewCache.selected.toggle();
		}		
	}

}
