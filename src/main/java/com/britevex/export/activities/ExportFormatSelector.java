/*
 * Holds the chosen vCard version for its activity and writes it as a string into the saved-state
 * Bundle, which restoreState reads back after recreation.
 */
package com.britevex.export.activities;

import android.app.Activity;
import android.os.Bundle;

import com.britevex.vcard.VCardExportTask;

/**
 * The vCard version chosen for the export (2.1 until another is picked), kept across recreation.
 */
public class ExportFormatSelector {
	private static final String KEY = "ExportFormat";

	private final Activity activity;
	private VCardExportTask.VCardVersion selected = VCardExportTask.VCardVersion.VERSION_2_1;

	public ExportFormatSelector(Activity activity) {
		this.activity = activity;
	}

	public void restoreState(Bundle savedInstanceState) {
		// A missing bundle or key keeps the current choice; valueOf throws for a name with no
		// matching constant.
		if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY))
			selected = VCardExportTask.VCardVersion.valueOf(savedInstanceState.getString(KEY));
	}

	public void saveState(Bundle outState) {
		outState.putString(KEY, selected.toString());
	}

	public void selectFormat(VCardExportTask.VCardVersion format) {
		selected = format;
	}

	public VCardExportTask.VCardVersion getSelectedVersion() {
		return selected;
	}
}
