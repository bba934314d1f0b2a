package com.britevex.database;

import android.database.Cursor;
import android.database.SQLException;

import au.com.bytecode.opencsv.CSVWriter;

import com.britevex.base.LogEx;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Exports a table specified by the cursor into a CSV file that is stored under the name "fileName"
 */
public class ExportCursorToCsv implements Runnable {
    /**
     * Semicolon, not comma; it is passed to the writer in createWriter, so later changes only
     * affect later runs.
     */
    protected char separatorChar = ';';

    protected Cursor cursor=null;
    protected String fileName=null;

    /**
     * @param cursor
     *            The cursor that specifies the table that one wants export as a CSV file
     * @param fileName
     *            The name of the file in which one wants to store the CSV information.
     */
    public ExportCursorToCsv(Cursor cursor, String fileName) {
        this.cursor = cursor;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // A null cursor makes run() do nothing. Otherwise the cursor is always closed, even when
        // the file cannot be opened.
        if (cursor != null) {
            CSVWriter csvwrite = null;
            try {
                csvwrite = createWriter();
                if (csvwrite != null) {
                    exportColumnHeaders(csvwrite);
                    exportData(csvwrite);
                }
            } finally {
                cursor.close();
                closeWriter(csvwrite);
            }
        }
    }

    public void closeWriter(CSVWriter csvwrite) {
        if (csvwrite !=null) {
            try {
                csvwrite.close();
            } catch (IOException e) {
                LogEx.e(ExportCursorToCsv.class, e);
            }
        }
    }

    /**
     * The column names become the first CSV line, in the same order as the data columns.
     */
    private void exportColumnHeaders(CSVWriter csvwrite) {
        String[] arrStr = cursor.getColumnNames();
        csvwrite.writeNext(arrStr);
    }

    private void exportData(CSVWriter csvwrite) {
        // One array is reused for every row. Each slot is reset to an empty string first, so a
        // column whose read throws is written as empty rather than keeping the previous row's
        // value.
        String[] data = new String[cursor.getColumnCount()];

        while(cursor.moveToNext()) {
            for (int i=0;i<cursor.getColumnCount();i++) {
                data[i]="";
                try {
                    data[i] = cursor.getString(i);
                } catch (SQLException ignored) {}
            }
            csvwrite.writeNext(data);
        }
    }

    private CSVWriter createWriter() {
        CSVWriter result = null;
        try {
            // Output is always UTF-8. If the file cannot be opened, the error is logged and null
            // is returned, which skips the export.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(fileName),Charset.forName("UTF-8").newEncoder());
            Writer writer = new BufferedWriter(outputStreamWriter);
            result = new CSVWriter(writer,separatorChar);
        } catch (IOException e) {
            LogEx.e(ExportCursorToCsv.class, e);
        }
        return result;
    }

}
