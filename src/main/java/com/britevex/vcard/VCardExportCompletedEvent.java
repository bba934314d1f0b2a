package com.britevex.vcard;

import java.io.File;

/**
 * Posted by VCardExportTask when the export is completed; the file is the export folder.
 */
public class VCardExportCompletedEvent {
	private final File file;

	public VCardExportCompletedEvent(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}
}
