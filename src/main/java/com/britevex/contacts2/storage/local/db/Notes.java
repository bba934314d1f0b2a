package com.britevex.contacts2.storage.local.db;

/**
 * Note rows keep their text in the first generic data column.
 */
public class Notes {
    public static final String MIME_TYPE = "com.britevex.Notes"; // this is my own format!
    public static final String NOTE = DataTable.DATA_1_TO_15[0];
}
