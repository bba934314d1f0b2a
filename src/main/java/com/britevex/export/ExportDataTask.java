/*
 * Writes three CSV files on a background thread: the cursor passed in, the contacts table sorted
 * by lookup key, and the contact aggregation exceptions. All three names come from one timestamped
 * base path, and doInBackground returns that path, which the calling activity shows to the user,
 * or "Export failed" if no cursor was passed.
 */
package com.britevex.export;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.ContactsContract;

import com.britevex.database.ExportCursorToCsv;
import com.britevex.utils.Screenshot;

import java.io.File;

public class ExportDataTask extends AsyncTask<Cursor, Integer, String> {

    /**
     * Relative to the external storage root and used by the activity to find and delete exports.
     */
    public static final String EXCEL_EXPORT_PATH = "BirthdaysApp"+File.separator+"Excel"+File.separator;

    Context context;

    public ExportDataTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Cursor... params) {
        String location = "Export failed";
        if (params.length != 0) {
            // Base path such as .../BirthdaysApp/Excel/Birthdays<time>.csv; the file itself is not
            // written, only the three derived names.
            location = getNextOutput();
            String fileName = location;

            // Every ".csv" in the path is replaced, so the base name above becomes
            // Birthdays<time>-Contacts.csv, and likewise for -Data and -DataAggregation.
            String fileNameContacts = fileName.replace(".csv","-Contacts.csv");
            String fileNameData = fileName.replace(".csv","-Data.csv");
            String fileNameAggregation = fileName.replace(".csv","-DataAggregation.csv");

            ExportCursorToCsv dataExporter = new ExportCursorToCsv(params[0],fileNameData);
            dataExporter.run();

            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.LOOKUP_KEY);
            ExportCursorToCsv contactsExporter = new ExportCursorToCsv(cursor,fileNameContacts);
            contactsExporter.run();


            cr = context.getContentResolver();
            cursor = cr.query(ContactsContract.AggregationExceptions.CONTENT_URI,null,null, null, null);
            ExportCursorToCsv aggregationExporter = new ExportCursorToCsv(cursor,fileNameAggregation);
            aggregationExporter.run();

        }
        return location;
    }

    private static String getNextOutput() {
        File externalFile = new File(Environment.getExternalStorageDirectory(), EXCEL_EXPORT_PATH);
        // Creates the export folder and any missing parents before a name inside it is returned.
        externalFile.mkdirs();
        String fileName = "Birthdays" + Screenshot.getTime()+".csv";
        File outputFile = new File(externalFile,fileName);

        return outputFile.getAbsolutePath();
    }
}
