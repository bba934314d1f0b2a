/*
 * Serves the local contact provider interface from two CSV entries and picture files inside a zip
 * archive, reached through the inherited getStream. Each cursor method wraps the opened entry in a
 * CSVCursor through ReadCSVFile and returns null when the entry is absent or has no header. Photos
 * come from the entry named by the ProfilePicture. close has nothing to release, because each
 * stream opened here either belongs to a returned cursor or is closed after decoding.
 */
package com.britevex.contacts2.storage.csv;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.britevex.contacts2.data.local.ProfilePicture;
import com.britevex.contacts2.storage.LocalContactDataProviderInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;

public class LocalContactDataFromCSV extends DataFromCSV implements LocalContactDataProviderInterface {
	
	public LocalContactDataFromCSV(File zipFile) {
		super(zipFile);
	}

	public LocalContactDataFromCSV(int zipFileResourceId) {
		super(zipFileResourceId);
	}

	@Override
	public Cursor getContactCursor(Context context, String selection, String[] args) {
		InputStream in = getStream(context, "LocalContacts.csv");
		// Without the entry no cursor is built, and the caller gets null.
		if (in == null) return null;
		
        ReadCSVFile rcf = new ReadCSVFile();
        CSVCursor cursor = rcf.open(in);
		return cursor;
	}

	@Override
	public Cursor getContactDataCursor(Context context, Set<String> idsContactData, String selection, String[] selectionArgs) {
		InputStream in = getStream(context, "LocalContactData.csv");
		if (in == null) return null;
		
        ReadCSVFile rcf = new ReadCSVFile();
        CSVCursor cursor = rcf.open(in);
		return cursor;
	}
	
	@Override public void close() {
	}
	
	@Override
	public Bitmap getPhoto(Context context, ProfilePicture picture) {
		Bitmap bitmap = null;
		if (picture != null) {
			String fileName = picture.getFileName();
			// The picture's file name is used exactly as the entry name within the archive.
			InputStream in = getStream(context, fileName);
			if (in != null) {
				try {
					// If decoding runs out of memory, the error is swallowed after a garbage
					// collection request, so the method returns null just as it does for a missing
					// entry or a null picture.
					bitmap = BitmapFactory.decodeStream(in, null, null);
				} catch (OutOfMemoryError e) {
					System.gc();
				} finally {
					try { in.close(); } catch (IOException e) { }
				}
			}
		}
		return bitmap;
	}

	@Override
	public int getCount(Context context) {
		throw new RuntimeException("Not implemented yet");
	}

	@Override
	public List<Long> determineSections(Context context, int sectionSize) {
		throw new RuntimeException("Not implemented yet");
	}

}
