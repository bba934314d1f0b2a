/*
 * Stages a backup on external storage and zips it. Rows go as numbered JSON files into the
 * Contacts or Data folder under BirthdaysApp/Backup-Temp, and pictures are copied into its Files
 * folder; onFinished then zips the whole staging folder into a timestamped archive under
 * BirthdaysApp/Backups. Every path is rebuilt from the external storage directory on each call, so
 * separate instances share the same folders. init must run first, and exportContacts or exportData
 * must be called before add to choose where packets go.
 */
package com.britevex.birthday.localcontact.backup;

import android.os.Environment;

import com.britevex.jodadateutils.Today;
import com.britevex.utils.Convert;
import com.britevex.utils.FileUtils;
import com.britevex.utils.JSONUtils;
import com.britevex.utils.LogEx;
import com.britevex.utils.ZipUtils;

import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;

public class ExportToDisc implements ExporterInterface {
    public static final String ARCHIVE_NAME = "Birthdays.Britevex.zip";

    public static final String BACKUP_OUTPUT = "BirthdaysApp"+ File.separator+"Backups"+File.separator;
    public static final String BACKUP_FOLDER = "BirthdaysApp"+File.separator+"Backup-Temp"+File.separator;
    public static final String CONTACTS_BACKUP_FOLDER = BACKUP_FOLDER+File.separator+"Contacts"+File.separator;
    public static final String DATA_BACKUP_FOLDER = BACKUP_FOLDER+File.separator+"Data"+File.separator;
    public static final String FILE_BACKUP_FOLDER = BACKUP_FOLDER+File.separator+"Files"+File.separator;

    private File targetFolder;
    /**
     * Per-instance sequence number for packet file names, starting from 1 on the first getNextFile
     * call.
     */
    int counter = 0;

    @Override
    public boolean init() {
        boolean ok = false;
        // Wipes leftovers from an earlier run so they aren't zipped into this archive.
        cleanupBackupFolder();
        if (createFolder(getBackupFolder()))
        {
            getBackupOutputFolder().mkdirs();
            // mkdirs returns false when the folder already exists, so success is judged by exists
            // instead.
            if (getBackupOutputFolder().exists()) {
                if (createFolder(getContactsFolder())) {
                    if (createFolder(getDataFolder()))
                        ok = createFolder(getFileFolder());
                }
            }
        }
        return ok;
    }

    private boolean createFolder(File theFolder) {
        boolean ok = true;
        // An existing folder counts as success; only a failed mkdirs is logged and returns false.
        if (!theFolder.exists()) {
            if (!theFolder.mkdirs()) {
                LogEx.e(ExportToDisc.class, "Folder could not be created: "+theFolder.getAbsolutePath());
                ok = false;
            }
        }
        return ok;
    }

    public void exportContacts() {
        File folder = getContactsFolder();
        targetFolder = folder;
    }

    public void exportData() {
        File folder = getDataFolder();
        targetFolder = folder;
    }

    @Override
    public void add(JSONObject data) {
        // targetFolder is null until exportContacts or exportData has been called.
        File output = getNextFile(targetFolder);
        JSONUtils.toFile(data,output);
    }

    @Override
    public void addFile(String fileName) {
        File source = new File(fileName);
        String sourceFileName = source.getName();
        File folder = getFileFolder();
        // Keeps only the source's simple name, so every file lands flat in the Files folder.
        File target = new File(folder,sourceFileName);
        FileUtils.copy(source,target);
    }

    @Override
    public String onFinished() {
        String path;
        File backup = getBackupFolder();
        File backupOutput = getBackupOutputFolder();
        // Failure is reported as an empty path, which BackupTask turns into null.
        if (!backupOutput.exists()) {
            LogEx.e(ExportToDisc.class, "Backup output folder was not created: "+backupOutput.getAbsolutePath());
            path = "";
        } else {
            File archive = getArchive(BACKUP_OUTPUT);
            // The staging folder is zipped as a whole and left on disk; init clears it on the next
            // run.
            boolean zipped = ZipUtils.addFolder(backup,archive);
            if (zipped) {
                path = archive.getAbsolutePath();
            } else path = "";
        }
        return path;
    }

    @Override
    public void onError() {
        cleanupBackupFolder();
    }

    public static void cleanupBackupFolder() {
        String path = Environment.getExternalStorageDirectory().toString();
        File rootFolder = new File(path,BACKUP_FOLDER);
        FileUtils.removeFolder(rootFolder);
    }

    public static File getBackupFolder() {
        String path = Environment.getExternalStorageDirectory().toString();
        File result = new File(path,BACKUP_FOLDER);
        return result;
    }

    public static File getBackupOutputFolder() {
        String path = Environment.getExternalStorageDirectory().toString();
        File result = new File(path,BACKUP_OUTPUT);
        return result;
    }

    public static File getArchive(String targetFolder) {
        String path = Environment.getExternalStorageDirectory().toString();
        File result = new File(path,targetFolder);
        Calendar now = Today.now();
        String dateTime = Convert.toFileDateTime(now);
        // Prefixes the name with the current date-time, separated from ARCHIVE_NAME by a space.
        String fileName = dateTime+" "+ARCHIVE_NAME;
        return new File(result,fileName);
    }

    public static File getContactsFolder() {
        String path = Environment.getExternalStorageDirectory().toString();
        File result = new File(path,CONTACTS_BACKUP_FOLDER);
        return result;
    }

    public static File getDataFolder() {
        String path = Environment.getExternalStorageDirectory().toString();
        File result = new File(path,DATA_BACKUP_FOLDER);
        return result;
    }

    public static File getFileFolder() {
        String path = Environment.getExternalStorageDirectory().toString();
        File result = new File(path,FILE_BACKUP_FOLDER);
        return result;
    }

    public File getNextFile(File folder) {
        counter++;
        // Zero-padded to eight digits, so counter 12 gives 00000012.txt and names sort in write
        // order.
        String name = String.format("%08d.txt",counter);
        return new File(folder,name);
    }

    /**
     * Steps the sequence back so the next getNextFile reuses the last number.
     */
    public void decreaseCounter() {
        counter--;
    }

}
