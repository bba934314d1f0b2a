/*
 * Copies each checkbox change into the SelectableContact that the row currently shows and calls
 * the row's selection listener when one is set.
 */
package com.britevex.contacts.adapter;

import android.widget.CompoundButton;

public class SelectContactsOnCheckedChangeListener implements
		CompoundButton.OnCheckedChangeListener {
	protected SelectContactsAdapterViewCache viewCache;
	
	public SelectContactsOnCheckedChangeListener(SelectContactsAdapterViewCache viewCache) {
		this.viewCache = viewCache;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (viewCache != null) {
			// The contact is read from the cache at call time, so a recycled row updates whichever
			// contact getView last assigned to it.
			viewCache.contact.setSelected(isChecked);
			
			if (viewCache.onSelectionChangedListener!=null) { 
				viewCache.onSelectionChangedListener.onSelectionChanged();
			}
		}		
	}

}
