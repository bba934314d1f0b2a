/*
 * Sub-task activity that BackupDatabase launches last; names the archive-path extra key.
 */
package com.britevex.birthday.localcontact.activities;

import com.britevex.activities.StartSubTask;

public class DistributeExport extends StartSubTask {
    protected static final String ARCHIVE_PATH = "archivePath";

}
