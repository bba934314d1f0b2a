/*
 * Dumps every row of a cursor into a timestamped semicolon-separated text file in a Birthdays
 * folder under external storage. It returns a localized message holding that folder's path, or
 * "Export failed" when the cursor is null or the file cannot be opened. Columns are written in
 * name order, first as an unquoted header row and then once per row as quoted values.
 */
package com.britevex.export;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import com.britevex.BirthdayBase.R;
import com.britevex.utils.Screenshot;
import com.britevex.utils.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;

public class ToExcel {
    public static final String EXCEL_EXPORT_PATH = "BirthdaysApp"+File.separator+"Birthdays"+File.separator;

    public static String allEvents(Context context, Cursor dataCursor) {
        String location = "Export failed";
        if (dataCursor != null) {
            PrintWriter writer = getNextOutput();
            if (writer != null) {
                Cursor cursor = dataCursor;

                String[] names = cursor.getColumnNames();
                ArrayList<String> sortedNames = new ArrayList<String>(names.length);
                for (int i=0; i< names.length; i++)
                    sortedNames.add(names[i]);
                // Sorting gives a fixed column order, whatever order the cursor reports its
                // columns in.
                Collections.sort(sortedNames);

                // Position before the first row so the loop below includes it
                cursor.moveToPosition(-1);
                try {
                    String text = "";
                    for (String s: sortedNames)
                        text = text + s + ";";
                    writer.println(text);

                    while(cursor.moveToNext()){
                        text = "";
                        for (String columnName: sortedNames) {
                            int index = cursor.getColumnIndex(columnName);
                            // "blob" remains when getString throws SQLiteException, as SQLite
                            // cursors do for blob columns; SQL NULL is written as the text null.
                            String value = "blob";
                            try {
                                value = cursor.getString(index);
                                if (value == null)
                                    value = "null";
                            } catch (SQLiteException e) {
                            }
                            // Each value is quoted and followed by a semicolon, e.g. Ann and NULL
                            // give "Ann";"null";.
                            text = text + "\"" + value + "\";";
                        }
                        writer.println(text);
                    }
                    File externalFile = new File(Environment.getExternalStorageDirectory(), EXCEL_EXPORT_PATH);
                    String dir = externalFile.getAbsolutePath();
                    location = context.getString(R.string.export_location);
                    // Puts the folder path into the "path" placeholder of the localized message.
                    location = TextUtils.replaceParam("path", dir, location);
                } finally {
                    // The writer is flushed and closed even if writing throws, and location is
                    // then still "Export failed".
                    if (writer != null) {
                        writer.flush();
                        writer.close();
                    }
                }
            }
        }
        return location;
    }

    /**
     * Returns null when the file cannot be opened, which allEvents reports as a failed export.
     */
    private static PrintWriter getNextOutput() {
        File externalFile = new File(Environment.getExternalStorageDirectory(), EXCEL_EXPORT_PATH);
        externalFile.mkdirs();
        String fileName = "Birthdays_" + Screenshot.getTime()+".txt";
        File file = new File(externalFile,fileName);
        PrintWriter writer = null;

        try {
            writer = new PrintWriter(file);
        } catch (FileNotFoundException e) {
        } catch (SecurityException e) {
        }
        return writer;
    }
}
