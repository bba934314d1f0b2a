package com.britevex.vcard;

/**
 * Posted by VCardExportTask with the share of contacts written so far, 0..100.
 */
public class VCardProgressEvent {
	private final int progress;

	public VCardProgressEvent(int progress) {
		this.progress = progress;
	}

	public int getProgress() {
		return progress;
	}
}
