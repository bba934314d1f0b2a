/*
 * Maps each part of a structured name, from display name through suffix, onto the first nine
 * generic data columns of the shared data table, and gives the MIME type string that tags those
 * rows.
 */
package com.britevex.contacts2.storage.local.db;

public class StructuredNames {

    public static final String MIME_TYPE = "com.britevex.StructuredName";
    public static final String DISPLAY_NAME = DataTable.DATA_1_TO_15[0];
    public static final String FAMILY_NAME = DataTable.DATA_1_TO_15[1];
    public static final String GIVEN_NAME = DataTable.DATA_1_TO_15[2];
    public static final String MIDDLE_NAME = DataTable.DATA_1_TO_15[3];
    public static final String PHONETIC_FAMILY_NAME = DataTable.DATA_1_TO_15[4];
    public static final String PHONETIC_GIVEN_NAME = DataTable.DATA_1_TO_15[5];
    public static final String PHONETIC_MIDDLE_NAME = DataTable.DATA_1_TO_15[6];
    public static final String PREFIX = DataTable.DATA_1_TO_15[7];
    public static final String SUFFIX = DataTable.DATA_1_TO_15[8];
}
