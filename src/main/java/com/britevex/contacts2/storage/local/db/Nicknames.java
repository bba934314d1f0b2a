/*
 * Names the mime type and the first three generic data columns that hold nickname rows in the
 * shared data table.
 */
package com.britevex.contacts2.storage.local.db;

public class Nicknames {
    public static final String MIME_TYPE = "com.britevex.Nicknames"; // this is my own format! /standard: vnd.android.cursor.item/vnd.com.britevex.sometype
    public static final String NAME = DataTable.DATA_1_TO_15[0];
    public static final String TYPE = DataTable.DATA_1_TO_15[1];
    public static final String LABEL = DataTable.DATA_1_TO_15[2];
}
