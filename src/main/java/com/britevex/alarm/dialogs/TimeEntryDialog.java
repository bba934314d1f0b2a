/*
 * A time picker dialog fragment that keeps its start values in the argument bundle, so a fragment
 * recreated by the system opens at the same time. The user's choice leaves through
 * ActivityRegistry, not through a callback to whoever showed the dialog.
 */
package com.britevex.alarm.dialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import com.britevex.eventbus.ActivityRegistry;

/**
 * Asks for an hour and a minute. Setting them posts TimeDefinedEvent, cancelling posts
 * TimeCanceledEvent.
 */
public class TimeEntryDialog extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

	public static TimeEntryDialog newInstance(int hour, int minute, boolean is24HourView) {
		TimeEntryDialog dialog = new TimeEntryDialog();
		Bundle args = new Bundle();
		// These keys must match the ones read in onCreateDialog; a missing key would read as 0 or
		// false.
		args.putInt("hour", hour);
		args.putInt("minute", minute);
		args.putBoolean("is24HourView", is24HourView);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		return new TimePickerDialog(getActivity(), this, args.getInt("hour"), args.getInt("minute"), args.getBoolean("is24HourView"));
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// hourOfDay is 0 to 23 even when the picker shows a 12-hour clock.
		ActivityRegistry.getInstance().post(new TimeDefinedEvent(hourOfDay, minute));
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		ActivityRegistry.getInstance().post(new TimeCanceledEvent());
	}
}
