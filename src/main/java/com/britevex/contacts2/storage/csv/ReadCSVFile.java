/*
 * Turns a CSV source, either a file path or an open stream, into a CSVCursor using the shared
 * UTF-8, semicolon and quote settings. Both overloads read the first record as the column header
 * and hand the live reader to the cursor, which from then on owns and closes it. Any failure to
 * open the source or read the header, including a null argument, returns null instead of throwing.
 */
package com.britevex.contacts2.storage.csv;

import au.com.bytecode.opencsv.CSVReader;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadCSVFile {
	
	/**
	 * Open a CSV file.
	 * Create a Cursor for accessing the content.
	 * 
	 * @param fileName		name of the file to be read
	 * @return  The cursor, or null on error.
	 */
	public CSVCursor open(String fileName) {
		CSVCursor cursor = null;
		String encoding = CSVStandards.ENCODING;
		char separator = CSVStandards.SEPARATOR;
		char quotecharacter = CSVStandards.QUOTECHARACTER;

		BufferedReader in = null;
		CSVReader csvReader;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), encoding));
			csvReader = new CSVReader(in,separator, quotecharacter);
		} catch (IOException e) {
			return cursor;
		}catch (NullPointerException e) {
			// e.g. a null file name
			return cursor;
		}

		try {
			String [] header = csvReader.readNext();
			// A source with no records gives null, and the reader is closed here because no cursor
			// will own it.
			if (header == null) { // empty file
				csvReader.close();
			} else {
	        	cursor = new CSVCursor(csvReader,header);
			}
			   
		} catch (IOException e) {
			// On a read error the reader is closed so the file is not left open, and null is
			// returned.
			try {
				csvReader.close();
			} catch (IOException closeError) {
			}
		} catch (NullPointerException e) {
		}
        return cursor;
	}
	
	public CSVCursor open(InputStream in) {
		CSVCursor cursor = null;
		String encoding = CSVStandards.ENCODING;
		char separator = CSVStandards.SEPARATOR;
		char quotecharacter = CSVStandards.QUOTECHARACTER;

		BufferedReader bufferedReader = null;
		CSVReader csvReader;
		try {
			// A null stream fails here with NullPointerException, and an unknown encoding name
			// would raise an IOException; both return null.
			bufferedReader = new BufferedReader(new InputStreamReader(in, encoding));
			csvReader = new CSVReader(bufferedReader, separator, quotecharacter);
		} catch (IOException e) {
			return cursor;
		} catch (NullPointerException e) {
			// e.g. a null input stream
			return cursor;
		}

		try {
			String [] header = csvReader.readNext();
			// Empty input is closed here and returns null, because no cursor takes ownership of
			// it.
			if (header == null) { // empty file
				csvReader.close();
			} else {
	        	cursor = new CSVCursor(csvReader, header);
			}
			   
		} catch (IOException e) {
			try {
				csvReader.close();
			} catch (IOException closeError) {
			}
		} catch (NullPointerException e) {
		}
        return cursor;
	}
}
