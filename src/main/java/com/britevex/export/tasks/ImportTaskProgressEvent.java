package com.britevex.export.tasks;

/**
 * Posted by ContactsImportTask with the share of contacts handled so far, 0..100.
 */
public class ImportTaskProgressEvent {
	private final int progress;

	public ImportTaskProgressEvent(int progress) {
		this.progress = progress;
	}

	public int getProgress() {
		return progress;
	}
}
