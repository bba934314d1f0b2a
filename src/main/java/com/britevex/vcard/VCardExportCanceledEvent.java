package com.britevex.vcard;

import java.io.File;

/**
 * Posted by VCardExportTask when the export is canceled; the file is the export folder.
 */
public class VCardExportCanceledEvent {
	private final File file;

	public VCardExportCanceledEvent(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}
}
