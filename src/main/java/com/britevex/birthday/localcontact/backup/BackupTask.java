/*
 * Exports the contacts table, the data table and the profile-picture files into a zip archive on a
 * background thread, returning the archive path, or null on any failure or cancel. Each table is
 * read in packets of maxElements rows through BackupManager and written as numbered JSON files;
 * pictures are copied as files. Progress is split into bands: 5% for preparing folders, 25% for
 * contacts, 40% for data, 20% for files, then 100% after zipping. basePercentage marks the current
 * band and numRows the current table's size, both set before each step.
 */
package com.britevex.birthday.localcontact.backup;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.britevex.base.LogEx;
import com.britevex.birthday.localcontact.data.ProfilePicture;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class BackupTask extends AsyncTask<SQLiteDatabase,Integer,String> {
    int exportedRows;
    int numRows;
    float percentage;
    float basePercentage = 0.0f;

    int maxElements = 25;
    public void setMaxElements(int elements) {
        // Below 1, BackupManager.toBackup returns null at once, so every table would look empty.
        if (elements<1) throw new IllegalArgumentException("There shall be at least 1 element, not "+elements);
        maxElements = elements;
    }

    @Override
    protected String doInBackground(SQLiteDatabase... params) {
        String archivePath;
        if (params.length == 0) archivePath = null;
        else {
            SQLiteDatabase db = params[0];
            if (db == null) archivePath = null;
            else {
                basePercentage = 0.0f;
                ExportToDisc export = new ExportToDisc();
                if (!export.init()) archivePath = null;
                else {
                    // Published while basePercentage is still 0, so this shows 5%.
                    updateProgress(5.0f);
                    basePercentage = 5.0f;
                    if (!exportContacts(db)) archivePath = null;
                    else {
                        basePercentage = 30.0f;
                        if (!exportDataTable(db)) archivePath = null;
                        else {
                            basePercentage = 70.0f;
                            if (!exportExternalData(20.0f)) archivePath = null;
                            else {
                                archivePath = export.onFinished();
                                // ExportToDisc.onFinished reports failure with an empty string,
                                // which is mapped to null here.
                                if (archivePath.equals("")) archivePath = null;
                                else
                                    publishProgress(new Integer[]{100});
                            }
                        }
                    }
                }
            }
        }
        return archivePath;
    }

    public boolean exportContacts(SQLiteDatabase db) {
        boolean result = false;
        Cursor cursor = db.rawQuery("SELECT * FROM contacts",null);
        if (cursor != null)
        {
            // Stored as exportData's progress divisor; an empty table never divides, because
            // toBackup returns null before any packet.
            numRows = cursor.getCount();
            if (cursor.getColumnCount() != 0)
            {
                ContactTableBackup ctb = new ContactTableBackup();
                ExportToDisc exporter = new ExportToDisc();
                // Points the exporter at the Contacts folder; this must run before exportData
                // calls add.
                exporter.exportContacts();
                result = exportData(cursor,ctb,exporter,25.0f);
            }
            cursor.close();
        }
        return result;
    }

    public boolean exportDataTable(SQLiteDatabase db) {
        boolean result = false;
        Cursor cursor = db.rawQuery("SELECT * FROM datatable",null);
        if (cursor != null)
        {
            numRows = cursor.getCount();
            if (cursor.getColumnCount() != 0)
            {
                DataTableBackup dtb = new DataTableBackup();
                ExportToDisc exporter = new ExportToDisc();
                exporter.exportData();
                result = exportData(cursor,dtb,exporter,40.0f);
            }
            cursor.close();
        }
        return result;
    }

    public boolean exportExternalData(float percentageForPart) {
        boolean result = true;
        ExportToDisc exporter = new ExportToDisc();
        File externalDataFolder = ProfilePicture.getPath();
        File[] images = externalDataFolder.listFiles();
        // A missing, unreadable or empty folder counts as success with nothing copied.
        if (images == null) return result;
        if (images.length == 0) return result;
        float numFiles = images.length;
        float currentFile = 0.0f;
        float percentage;
        for (File f: images)
        {
            currentFile += 1.0f;
            // Progress counts directories too, though only plain files are copied: 4 entries with
            // a 20% part give 5, 10, 15 and 20 on top of the base of 70.
            percentage = currentFile / numFiles * percentageForPart;
            updateProgress(percentage);
            if (isCancelled()) return false;
            if (!f.isDirectory()) {
                exporter.addFile(f.getAbsolutePath());
            }
        }
        return result;
    }

    public boolean exportData(Cursor cursor, BackupInterface backup, ExporterInterface exporter, float partPercentage) {
        boolean result = false;

        try{
            int startedAt;
            int endedAt = 0;
            int rowsExported;

            int numExported = 0;
            float percentage;

            JSONObject packet = null;
            do {
                // Each call continues from the cursor's current position, so the loop walks the
                // whole table and stops on the first null packet.
                packet = BackupManager.toBackup(backup,cursor,endedAt,maxElements);
                if (packet!=null)
                {
                    exporter.add(packet);
                    startedAt = packet.getInt(BackupManager.STARTED_AT);
                    endedAt = packet.getInt(BackupManager.ENDED_AT);
                    rowsExported = endedAt - startedAt;
                    numExported += rowsExported;

                    // With 60 rows, 25 per packet, a 25% part and a base of 5, packets end at 25,
                    // 50 and 60 and publish 15, 25 and 30.
                    percentage = (float)(numExported) / (float)(numRows) *partPercentage;
                    updateProgress(percentage);

                    if (isCancelled()) return false;
                }
            }while (packet != null);
            result = true;
        }catch (JSONException e) {
            LogEx.e(BackupTask.class, e);
        }

        return result;
    }

    /**
     * Adds the current band's base and truncates toward zero, so 25.8 is published as 25.
     */
    protected void updateProgress(float percentage) {
        float publishedPercentage = basePercentage + percentage;
        publishProgress(new Integer[]{(int)(publishedPercentage)});
    }

    /**
     * Runs the whole export on the calling thread, without starting the AsyncTask.
     */
    public String test_doInBackground(SQLiteDatabase db) {
        return doInBackground(db);
    }

}
