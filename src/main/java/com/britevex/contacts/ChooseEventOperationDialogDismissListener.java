/*
 * Links the operation dialog to an AddEditEventInterface. When the dialog closes, it reads the
 * recorded choice and forwards the event to addEvent or editEvent.
 */
package com.britevex.contacts;

import android.content.DialogInterface;

public class ChooseEventOperationDialogDismissListener implements DialogInterface.OnDismissListener {
	
	protected AddEditEventInterface parent = null;
	
	public ChooseEventOperationDialogDismissListener (AddEditEventInterface parent) {
		this.parent = parent;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The cast assumes this listener is attached only to a ChooseEventOperationDialog.
		ChooseEventOperationDialog d = (ChooseEventOperationDialog)dialog;
		ChooseEventOperationDialog.EditMode result = d.getResult();
		EventInfo event = d.getEvent();
		switch(result) {
		case ADD:
			parent.addEvent(event);
			break;
		case EDIT:
			parent.editEvent(event);
			break;
        // DELETE and CANCEL need no callback, because the dialog starts deletion itself.
        default: break;
		
		}
		
	}

}
