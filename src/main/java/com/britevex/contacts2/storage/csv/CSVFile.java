package com.britevex.contacts2.storage.csv;

import android.database.Cursor;

/**
 * Reads a CSV file into a cursor, or writes a cursor out as a CSV file.
 */
public class CSVFile {
	
	String fileName;
	
	/**
	 * Open a CSV file.
	 * Create a Cursor for accessing the content.
	 * 
	 * @param fileName		name of the file to be read
	 * @return  The cursor, or null on error.
	 */
	public CSVCursor open(String fileName) {
		this.fileName = fileName;
		
		ReadCSVFile rcf = new ReadCSVFile();
		CSVCursor cursor = rcf.open(fileName);
        return (cursor == null ? null : cursor);
	}
	

	/**
	 * Writes the header, then each row from the cursor's current position onward; the file is
	 * closed even if a row fails. Returns false for null arguments or an unopenable file.
	 */
	public boolean export(String fileName, Cursor cursor) {
		boolean success = false;
        if ((fileName == null) || (cursor == null)) return false;
		
        WriteCSVFile wcf = new WriteCSVFile();
        if (wcf.open(fileName)) {
        	try {
		        wcf.addHeader(cursor);

			    while (cursor.moveToNext()) {
			    	wcf.addRow(cursor);
			    }
			    success = true;
        	} finally {
        		wcf.close();
        	}
        }
        
        return success;
	}
}
