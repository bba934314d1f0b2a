/*
 * Builds the sort-order picker dialog from the current EventSorting's labels, so the clicked
 * position matches EventSorting.select. When the caller passes no listener, a click selects that
 * order, saves the preference and notifies observers of the selection-changed subject.
 */
package com.britevex.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.britevex.BirthdayBase.R;

public class EventSortingDialog {
	public static Dialog createSortingDialog(final Activity parent, DialogInterface.OnClickListener selectionListener) {
		final EventSortingPreference pref = EventSortingPreference.getInstance();
		AlertDialog alert;

		AlertDialog.Builder builder = new AlertDialog.Builder(parent);
		builder.setTitle(parent.getResources().getString(R.string.event_sorting_dialog_heading));

		if (selectionListener != null) {
			builder.setItems(pref.get().getTexts(parent.getResources()), selectionListener);
		} else {
			builder.setItems(pref.get().getTexts(parent.getResources()), new DialogInterface.OnClickListener() {
	    	    public void onClick(DialogInterface dialog, int item) {
	    	    		// Selecting comes before saving, and saving before notifying, so observers
	    	    		// find the new order already applied and stored.
	    	    		EventSortingPreference pref = EventSortingPreference.getInstance(); 

	    	    		pref.get().select(item);
	    	    		pref.save(parent);

	    	    		pref.getSelectionChangedSubject().setDirty();
	    	    		pref.getSelectionChangedSubject().notifyObservers();
	    	    }
	    	});
		}

		alert = builder.create();
		return alert;		
	}
}
