/*
 * Serves the Android contact provider interface from CSV entries and PNG images stored in a zip
 * archive, which is either a file or an app resource and is reached through the inherited
 * getStream. Each cursor method opens a fixed entry name, passes the stream to ReadCSVFile and
 * returns the resulting CSVCursor. The cursor then owns the stream, and closing the cursor closes
 * it. If the entry cannot be opened or has no header row, the method returns null. Photos are
 * looked up by contact id as an image entry and decoded directly.
 */
package com.britevex.contacts2.storage.csv;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.britevex.contacts2.storage.AndroidContactDataProviderInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

public class AndroidContactDataFromCSV extends DataFromCSV implements AndroidContactDataProviderInterface {

	
	public AndroidContactDataFromCSV(File zipFile) {
		super(zipFile);
	}

	public AndroidContactDataFromCSV(int zipFileResourceId) {
		super(zipFileResourceId);
	}
	
	@Override
	public Cursor getContactCursor(Context context, Set<String> columnsToReturn,
			String selection, String[] selectionArgs, int limitResults, int offset) {
		// A missing archive or entry gives null here rather than an empty cursor.
		InputStream in = getStream(context, "AndroidContacts.csv");
		if (in == null) return null;

        ReadCSVFile rcf = new ReadCSVFile();
        CSVCursor cursor = rcf.open(in);
        return cursor;
	}

	@Override
	public Cursor getContactDataCursor(Context context,
			Set<String> idsContactData, String selection, String[] selectionArgs) {
		InputStream in = getStream(context, "AndroidContactData.csv");
		if (in == null) return null;

        ReadCSVFile rcf = new ReadCSVFile();
        CSVCursor cursor = rcf.open(in);
        return cursor;
	}

	@Override
	public Cursor getExceptionsCursor(Context context) {
		InputStream in = getStream(context, "AndroidExceptions.csv");
		if (in == null) return null;

        ReadCSVFile rcf = new ReadCSVFile();
        CSVCursor cursor = rcf.open(in);
        return cursor;
	}

	@Override
	public Bitmap getPhoto(Context context, long id) {
		Bitmap bitmap = null;
		// The entry name is the decimal id followed by .png, so id 42 reads the entry 42.png.
		String fileName = Long.toString(id) + ".png";
		
		InputStream in = getStream(context, fileName);
        
		if (in != null) {
			try {
				// If decoding runs out of memory, the error is swallowed after a garbage
				// collection request, so an oversized image returns null just like a missing one.
				bitmap = BitmapFactory.decodeStream(in,null,null);
			} catch (OutOfMemoryError e) {
				System.gc();
			} finally {
				try {
					// The stream is closed whether decoding succeeded or not, because no one else
					// holds it.
					in.close();
				} catch (IOException e) {
				}
			}
		}
        
        return bitmap;
	}
}
