/*
 * Holds the backup step and archive path for BackupDatabase, and copies both to and from a Bundle
 * so they survive activity recreation.
 */
package com.britevex.birthday.localcontact.activities;

import android.os.Bundle;

import com.britevex.activities.InstanceState;

public class BackupDatabaseState implements InstanceState {
    /**
     * Step codes kept in currentState; it starts at NOT_STARTED, and BackupDatabase moves it to
     * EXPORTING_CONTACTS, then BACKUP_FINISHED.
     */
    public static final int NOT_STARTED = 0;
    public static final int EXPORTING_CONTACTS = 1;
    public static final int EXPORTING_DATA = 2;
    public static final int EXPORTING_FILES = 3;
    public static final int BACKUP_FINISHED = 4;

    private static final String CURRENT_STATE = "currentState";
    private static final String ARCHIVE_PATH = "archivePath";


    int currentState = NOT_STARTED;
    String archivePath = "";

    public BackupDatabaseState(Bundle savedInstanceState) {
        restoreInstanceState(savedInstanceState);
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null bundle is ignored rather than throwing.
        if (outState != null) {
            outState.putInt(CURRENT_STATE,currentState);
            outState.putString(ARCHIVE_PATH,archivePath);
        }
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        // Only keys present in the bundle overwrite fields, so a null bundle on first creation
        // keeps NOT_STARTED and an empty path.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(CURRENT_STATE))   currentState = savedInstanceState.getInt(CURRENT_STATE);
            if (savedInstanceState.containsKey(ARCHIVE_PATH))    archivePath = savedInstanceState.getString(ARCHIVE_PATH);
        }
    }

    public void setArchivePath(String archivePath) {
        this.archivePath = archivePath;
    }

    public String getArchivePath() {
        return archivePath;
    }
}
