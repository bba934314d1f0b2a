package com.britevex.contacts2.data.android;

import android.database.Cursor;

/**
 * Column readers shared by classes that load Android contacts rows. Every lookup is by column
 * name, so callers need no column indexes.
 */
public abstract class ContactDatabaseData {
	
	/**
	 * Gets a BLOB value (bytes) from a cursor
	 * @param cursor contains the information from the result of a query
	 * @param columnName the column from the where we should read out the information
	 * @return the value in column columnName
	 */
	protected byte[] getBlob(Cursor cursor, String columnName) {
		// getColumnIndexOrThrow makes an absent column fail with IllegalArgumentException instead
		// of reading index -1.
		byte[] value = cursor.getBlob(cursor.getColumnIndexOrThrow(columnName));	
		return value;
	}
	
	/**
	 * Gets an integer value from a cursor
	 * @param cursor contains the information from the result of a query
	 * @param columnName the column from the where we should read out the information
	 * @return the value in column columnName
	 */
	protected int getInt(Cursor cursor, String columnName) {
		// For getInt and getLong, what a NULL value yields depends on the Cursor implementation.
		// With SQLite cursors it reads as 0, which cannot be told apart from a stored 0.
		int value = cursor.getInt(cursor.getColumnIndexOrThrow(columnName));	
		return value;
	}	
	
	/**
	 * Gets a long integer value from a cursor
	 * @param cursor contains the information from the result of a query
	 * @param columnName the column from the where we should read out the information
	 * @return the value in column columnName
	 */
	protected long getLong(Cursor cursor,String columnName) {
		long value = cursor.getLong(cursor.getColumnIndexOrThrow(columnName));	
		return value;
	}	
	
	/**
	 * Gets a String value from a cursor
	 * @param cursor contains the information from the result of a query
	 * @param columnName the column from the where we should read out the information
	 * @return the value in column columnName
	 */

	protected String getString(Cursor cursor, String columnName) {
		String  result = cursor.getString(cursor.getColumnIndexOrThrow(columnName)); 
		return result;
	}	
	
	/**
	 * Gets a String value from a cursor
	 * @param cursor contains the information from the result of a query
	 * @param columnName the column from the where we should read out the information
	 * @param defaultValue value to return if the value in the columnName is null
	 * @return the value in column columnName
	 */
	protected String getString(Cursor cursor, String columnName, String defaultValue) {
		String  result = cursor.getString(cursor.getColumnIndexOrThrow(columnName)); 
		// Only a NULL value falls back to the default. An empty string is returned unchanged.
		if (result != null) {
			return result;
		} else {
			return defaultValue;
		}
	}	

}
