package com.britevex.export.tasks;

/**
 * Posted by ContactsImportTask when every contact has been handled.
 */
public class ImportTaskCompletedEvent {
}
