package com.britevex.export.data;

import com.britevex.vcard.VCardExportTask;

/**
 * Posted when the user picks the vCard version to export.
 */
public class FormatSelectedEvent {
	private final VCardExportTask.VCardVersion format;

	public FormatSelectedEvent(VCardExportTask.VCardVersion format) {
		this.format = format;
	}

	public VCardExportTask.VCardVersion getFormat() {
		return format;
	}
}
