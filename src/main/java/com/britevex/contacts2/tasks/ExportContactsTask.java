/*
 * Background task that gathers contact data into an export folder and zips it. It copies photos
 * from the Android contacts and the local profile pictures first. It then writes five tables as
 * CSV files one after another: Android contacts, Android contact data, Android exceptions, local
 * contacts and local contact data. Each table step must succeed before the next runs; a failure
 * marks the task cancelled and returns FALSE without building the zip. Progress messages are
 * published after each finished step, and writeTableToCSV, shared by all table exports, closes the
 * cursor it is given.
 */
package com.britevex.contacts2.tasks;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.ContactsContract.CommonDataKinds;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.DatabaseStandards;
import com.britevex.contacts2.data.local.ProfilePicture;
import com.britevex.contacts2.photo.ContactPhoto;
import com.britevex.contacts2.storage.ReadContacts;
import com.britevex.contacts2.storage.ReadLocalContacts;
import com.britevex.contacts2.storage.android.AndroidContactDataFromDatabase;
import com.britevex.contacts2.storage.csv.WriteCSVFile;
import com.britevex.contacts2.storage.local.LocalContactDataFromDatabase;
import com.britevex.contacts2.test.TestableAsyncTask;
import com.britevex.utils.FileUtils;
import com.britevex.utils.ZipUtils;

import java.io.File;
import java.util.List;

public class ExportContactsTask extends TestableAsyncTask<Object,String,Boolean> {

    String pathToExportFile;
    Context context;

    public ExportContactsTask(Context context, String pathToExportFile) {
        this.context = context;
        this.pathToExportFile = pathToExportFile;
    }
        
    @Override
    protected Boolean doInBackground(Object... params) {
        // Photos and CSV files are all written under this folder, which is later zipped as a
        // whole.
        File tempFolderFile = DatabaseStandards.getExportFolder (context);
        String tempFolder = tempFolderFile.getAbsolutePath ();
        //delete everything
        FileUtils.removeFolder(tempFolderFile);
        //create folder again
        //noinspection ResultOfMethodCallIgnored
        tempFolderFile.mkdirs ();

        // The photo exports return nothing, so a failed copy or write there does not stop the
        // table exports.
        exportContactPhotos(tempFolder);
        exportLocalContactPhotos (tempFolder);


        if (!exportContactTable(tempFolderFile)) {
            // Returning FALSE right after cancel(true) skips the remaining tables and the zip.
            cancel (true);
            return Boolean.FALSE;
        }
        else {
            publishProgress ("Contacts exported");
        }

        if (!exportContactDataTable(tempFolderFile)) {
            cancel (true);
            return Boolean.FALSE;
        }
        else {
            publishProgress ("Contact data exported");
        }

        if (!exportContactExcpetionTable(tempFolderFile)) {
            cancel (true);
            return Boolean.FALSE;
        }
        else {
            publishProgress ("Contact merge data exported");
        }


        if (!exportLocalContactTable(tempFolderFile)) {
            cancel (true);
            return Boolean.FALSE;
        }
        else {
            publishProgress ("Local contacts exported");
        }

        if (!exportLocalContactDataTable(tempFolderFile)) {
            cancel (true);
            return Boolean.FALSE;
        }
        else {
            publishProgress ("Local contact data exported");
        }

        String zipFileName = DatabaseStandards.getExportZipFile(context).getAbsolutePath();
        // The whole temporary folder, photos and CSV files together, goes into the zip, and the
        // success of that step is the task's result.
        boolean result = ZipUtils.addFolder (tempFolder, zipFileName);
        FileUtils.removeFolder(DatabaseStandards.EXPORT_FOLDER);
        publishProgress ("Zip file created: " + result);

        return result;
    }

    public void exportLocalContactPhotos(String tempFolder) {
        ReadLocalContacts rlc = new ReadLocalContacts(context,null);
        List<Contact> contacts = rlc.getAllContacts();
        File profileImageFile = LocalContactDataFromDatabase.getProfileImageFile();
        for (Contact contact:contacts) {
            for (ProfilePicture picture : contact.getProfilePictures ()) {
                // Each picture keeps its file name from the profile image folder, so two pictures
                // with the same name would overwrite one another in the export.
                File source = new File(profileImageFile.getAbsolutePath(), picture.getFileName());
                File target = new File (tempFolder, picture.getFileName());
                //noinspection ResultOfMethodCallIgnored
                target.getParentFile ().mkdirs ();
                FileUtils.copy (source, target);
            }
        }
    }

    public void exportContactPhotos(String tempFolder) {
        ContactPhoto contactPhoto = new ContactPhoto();

        ReadContacts rac = new ReadContacts(context, null);
        // Only event and structured name data is requested; the loop uses just each contact's
        // Android id to fetch its photo.
        List<Contact> contacts = rac.allFromAndroidContactDatabase (new DataMimeType[]{DataMimeType.EVENT, DataMimeType.STRUCTURED_NAME});

        for (Contact contact:contacts) {
            long contactId = contact.getAndroidContactId ();
            Bitmap photo = contactPhoto.forAndroidContact(context, contactId);

            if (photo != null) {
                try {
                    // Each photo is saved as the contact id plus .png, so contact 42 becomes
                    // 42.png.
                    ContactPhoto.writePhoto (Long.toString (contactId) + ".png", tempFolder, photo);
                }
                finally {
                    // The bitmap is recycled even when writing fails, which frees its pixel memory
                    // before the next contact's photo is loaded.
                    photo.recycle();
                }
            }

        }

        publishProgress ("Photos exported");
    }

    public boolean exportContactTable(File tempFolderFile) {
        Cursor contactTableCursor = null;
        if (contactTableCursor == null) return false;
        File contactTableFile = new File(tempFolderFile, "AndroidContacts.csv").getAbsoluteFile();
        return writeTableToCSV(contactTableCursor, contactTableFile);
    }

    public boolean exportContactDataTable(File tempFolderFile) {
        // Selects every data row whose MIME type differs from the photo type, so photo rows stay
        // out of the CSV.
        String selection = CommonDataKinds.StructuredName.MIMETYPE + "!=?";
        String[] selectionArgs = new String[]{CommonDataKinds.Photo.CONTENT_ITEM_TYPE};

        AndroidContactDataFromDatabase acdd = new AndroidContactDataFromDatabase();
        Cursor contactDataTableCursor = acdd.getContactDataCursor (context,null, selection, selectionArgs);
        if (contactDataTableCursor == null) return false;
        File contactDataTableFile = new File(tempFolderFile, "AndroidContactData.csv").getAbsoluteFile();
        return writeTableToCSV(contactDataTableCursor, contactDataTableFile);
    }

    public boolean exportContactExcpetionTable(File tempFolderFile) {
        AndroidContactDataFromDatabase acdd = new AndroidContactDataFromDatabase();
        Cursor exceptionTableCursor = acdd.getExceptionsCursor (context);
        if (exceptionTableCursor == null) return false;
        File exceptionTableFile = new File(tempFolderFile, "AndroidExceptions.csv").getAbsoluteFile();
        return writeTableToCSV(exceptionTableCursor, exceptionTableFile);
    }

    public boolean exportLocalContactTable(File tempFolderFile) {
        LocalContactDataFromDatabase ldfd = new LocalContactDataFromDatabase();
        Cursor exceptionTableCursor = ldfd.getContactCursor (context, null, null);
        if (exceptionTableCursor == null) return false;
        File exceptionTableFile = new File(tempFolderFile, "LocalContacts.csv").getAbsoluteFile();
        return writeTableToCSV(exceptionTableCursor, exceptionTableFile);
    }

    public boolean exportLocalContactDataTable(File tempFolderFile) {
        LocalContactDataFromDatabase ldfd = new LocalContactDataFromDatabase();
        Cursor exceptionTableCursor = ldfd.getContactDataCursor (context,null,null,null);
        if (exceptionTableCursor == null) return false;
        File contactDataTableFile = new File(tempFolderFile, "LocalContactData.csv").getAbsoluteFile();
        return writeTableToCSV(exceptionTableCursor, contactDataTableFile);
    }



    public boolean writeTableToCSV(Cursor exceptionTableCursor, File contactDataTableFile) {
        // A null cursor counts as success with nothing written; the export methods screen out null
        // themselves first and report it as failure.
        if (exceptionTableCursor == null) return true;
        try {
            WriteCSVFile wcsv = new WriteCSVFile ();
            // The cursor is still closed by the outer finally on this early return.
            boolean canWrite = wcsv.open (contactDataTableFile.getAbsolutePath ());
            if (!canWrite) return false;
            try {
                // The header comes from the cursor's columns, followed by one CSV row per cursor
                // position.
                wcsv.addHeader (exceptionTableCursor);
                while (exceptionTableCursor.moveToNext ()) {
                    wcsv.addRow (exceptionTableCursor);
                }
            }
            finally {
                wcsv.close ();
            }
            return true;
        }
        finally {
            exceptionTableCursor.close ();
        }
    }



}
