/*
 * Opens named entries inside a zip archive, given either as an app resource id or as a file, for
 * the CSV-backed providers. A resource id of -1 means file mode, so any other id takes precedence.
 * With neither source set, getStream returns null.
 */
package com.britevex.contacts2.storage.csv;

import android.content.Context;

import com.britevex.utils.ZipUtils;

import java.io.File;
import java.io.InputStream;

public class DataFromCSV {
	int zipFileResourceId;
	File zipFile;
	
	public DataFromCSV(int zipFileResourceId) {
		this.zipFileResourceId = zipFileResourceId;
		zipFile = null;
	}

	public DataFromCSV(File zipFile) {
		this.zipFileResourceId = -1;
		this.zipFile = zipFile;
	}

	public InputStream getStream(Context context, String entryName) {
		InputStream in = null;
		if (zipFileResourceId != -1) in = ZipUtils.openResource(context,zipFileResourceId,entryName);
		else if (zipFile != null) in = ZipUtils.openFile(zipFile, entryName);
		return in;
	}
	
}
