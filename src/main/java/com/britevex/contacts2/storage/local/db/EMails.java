/*
 * Maps e-mail address, type and label onto the first three generic DataTable data columns under
 * this mime type.
 */
package com.britevex.contacts2.storage.local.db;

@SuppressWarnings("unused")
public class EMails {

    public static final String MIME_TYPE = "com.britevex.EMails";

    public static final String ADDRESS = DataTable.DATA_1_TO_15[0];
    public static final String TYPE = DataTable.DATA_1_TO_15[1];
    public static final String LABEL = DataTable.DATA_1_TO_15[2];

    public EMails() {
    }



}
