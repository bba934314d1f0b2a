/*
 * Dialog that shows one event and lets the user pick add, edit, delete or cancel, recording the
 * choice in result. The caller sets the event with setEvent and then calls init, which fills the
 * views and wires the buttons. Any view that findViewById cannot find is skipped. Delete opens the
 * DeleteEvent confirmation itself. A dismiss listener can read getResult and getEvent afterwards
 * to act on add or edit.
 */
package com.britevex.contacts;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts.db.DeleteEvent;

public class ChooseEventOperationDialog extends Dialog {
	enum EditMode {
		ADD, EDIT, DELETE, CANCEL
	}

	EventInfo event = null;
	Context context = null;
	/**
	 * The CANCEL default covers closing the dialog without pressing any button.
	 */
	EditMode result = EditMode.CANCEL;
	Resources resources = null;

	public ChooseEventOperationDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		this.resources = context.getResources();
	}

	/**
	 * Call this method after setting the event with setEvent(...)
	 */
	public void init() {
		// Reset here so that a reused dialog does not report its previous choice.
		result = EditMode.CANCEL;

		if (resources != null) {
			if (event != null) {
				this.setTitle(event.getDisplayName());

				TextView name = (TextView) findViewById(R.id.DisplayName);
				if (name != null)
					name.setText(event.getTypeForDisplay(resources));
				
				TextView eventType = (TextView) findViewById(R.id.Event);
				if (eventType != null)
					eventType.setText(event.getHumanReadableDate(resources));
				
				// An event with a null or empty contact id gets no edit or delete buttons. Its add
				// button shows a different label and gets no click handler.
				boolean isFacebook = ((event.getContactId() == null) || event.getContactId().equals(""));
				int viewVisible = isFacebook ? View.GONE : View.VISIBLE;

				Button option = (Button) findViewById(R.id.AddEvent);
				if (option != null) {
					if (isFacebook)
						option.setText(R.string.setup_facebook_heading);
					else {
						option.setText(R.string.edit_event_option_add);
						option.setOnClickListener(new android.view.View.OnClickListener() {
	
							@Override
							public void onClick(View v) {
								result = EditMode.ADD;
								// dismiss rather than cancel, so result stays ADD when the dismiss
								// listener reads it.
								dismiss();
							}
						});
					}
				}

				option = (Button) findViewById(R.id.EditEvent);
				if (option != null) {
					option.setVisibility(viewVisible);
					option.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							result = EditMode.EDIT;
							dismiss();
						}
					});
				}
                option = (Button) findViewById(R.id.DeleteEvent);
                if (option != null) {
                    option.setVisibility(viewVisible);
                    option.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            result = EditMode.DELETE;
                            // Opens the confirmation dialog. Rows are removed only if the user
                            // presses OK there, after this dialog has already been dismissed.
                            new DeleteEvent(context, event).onClick(v);
                            dismiss();
                        }
                    });
				}


				Button cancelButton = (Button) findViewById(R.id.Cancel);
				if (cancelButton != null) {
					cancelButton
							.setOnClickListener(new android.view.View.OnClickListener() {

								@Override
								public void onClick(View v) {
									result = EditMode.CANCEL;
									// cancel notifies the cancel listener passed to the
									// constructor and then dismisses, so a dismiss listener still
									// runs and sees CANCEL.
									cancel();
								}
							});
				}

			}
		}
	}

	public EventInfo getEvent() {
		return event;
	}

	public EditMode getResult() {
		return result;
	}

	public void setEvent(EventInfo event) {
		this.event = event;
	}

}
