package com.britevex.contacts2.storage.csv;

import android.database.Cursor;
import android.util.Base64;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a cursor as CSV in the CSVStandards format. Call open, then addHeader, then addRow once
 * per row, then close. Every other call throws while no file is open.
 */
public class WriteCSVFile {
	CSVWriter writer = null;

    /**
     * Open the CSV file.
     * Use this to create the file and add the header and rows using addHeader() and addRow().
     * This method keeps the file open. In order to write the CSV file it has to be closed with close().
     * @param fileName		The file name of the CSV file.
     * @return  true on success.
     */
    public boolean open(String fileName) {
        try {
			File outputFile = new File(fileName);
			if (outputFile.exists()) outputFile.delete();
            
	    	Writer output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName), Charset.forName(CSVStandards.ENCODING).newEncoder()));
	    	writer = new CSVWriter(output, CSVStandards.SEPARATOR, CSVStandards.QUOTECHARACTER);
	    	return true;

        } catch (IOException e) {
    		if (writer != null) {
        		try {
					writer.close();
				} catch (IOException ee) {
				}
    		}
        }
    	return false;
	}
		
    /**
     * Column names are taken in cursor order, so the values addRow writes line up with them by
     * index.
     */
    public void addHeader(Cursor cursor) {
    	checkIfWriterIsOpened();

		String[] columnNames = cursor.getColumnNames();
    	writer.writeNext(columnNames);
    }

    /**
     * Write the row.
     */
	public void addRow(Cursor cursor) {
    	checkIfWriterIsOpened();

		String[] line = cursorToRow(cursor);
		if (line == null) {
			throw new IllegalArgumentException("Converting the cursor to a row failed at " + cursor.getPosition());
		}
    	writer.writeNext(line);
    }
	
	
	/**
	 * Return the content of the current row as a string array.
	 * Null values will be converted to the string "null". Blobs will be base64 encoded.
	 */
	public static String[] cursorToRow(Cursor cursor) {
		List<String> result = new ArrayList<String>();
		for (int i=0; i<cursor.getColumnCount(); i++) {
			String value = null;
			
			value = tryString(cursor, i);
			if (value != null) {
				result.add(value);
			} else {
				value = tryBlob(cursor, i);
				if (value != null) {
					result.add(value);
				} else {
					result.add("null");
				}
			}
		}
		return result.toArray(new String[result.size()]);
	}

	/**
	 * Any exception means the column can't be read as text, and the caller falls back to the blob.
	 */
	private static String tryString(Cursor cursor, int index) {
		String value = null;
		try {
			value = cursor.getString(index);
		} catch (Exception e) {}
		return value;
	}

	private static String tryBlob(Cursor cursor, int index) {
		String value = null;

		try {
			byte[] bytes = cursor.getBlob(index);
			// A null blob becomes the text "null", which CSVCursor reads back as null.
			value  = (bytes == null ? "null" : Base64.encodeToString(bytes, Base64.DEFAULT));
		} catch (Exception e) {
		}
		return value;
	}


	/**
	 * The file is complete only after this call. It throws if no file is open, so a second close
	 * fails.
	 */
	public void close() {
		checkIfWriterIsOpened();
		
		boolean failed = writer.checkError();
		try {
			writer.close();
		} catch (IOException e) {
			failed = true;
		}
		writer = null;
		if (failed) throw new RuntimeException("Writing the CSV file failed");
	}


	private void checkIfWriterIsOpened() {
		if (writer == null) throw new RuntimeException("CSV writer not opened");
	}
}
