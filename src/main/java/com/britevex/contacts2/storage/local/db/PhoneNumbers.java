/*
 * Names the data-table columns that hold a phone number's value, type and label, plus their MIME
 * type marker.
 */
package com.britevex.contacts2.storage.local.db;

public class PhoneNumbers {
    public static final String MIME_TYPE = "com.britevex.PhoneNumbers";
    public static final String NUMBER = DataTable.DATA_1_TO_15[0];
    public static final String TYPE = DataTable.DATA_1_TO_15[1];
    public static final String LABEL = DataTable.DATA_1_TO_15[2];
}
