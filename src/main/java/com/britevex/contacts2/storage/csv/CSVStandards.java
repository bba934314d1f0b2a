/*
 * Format settings shared by the CSV reader and writer, so written files read back the same way.
 */
package com.britevex.contacts2.storage.csv;

public class CSVStandards {
	public static final char SEPARATOR = ';';
	public static final char QUOTECHARACTER = '"';
	public static final String ENCODING = "UTF-8";
}
