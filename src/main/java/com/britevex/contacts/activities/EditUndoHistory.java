/*
 * Activity that adds nothing to StartSubTask; all behaviour comes from the base class.
 */
package com.britevex.contacts.activities;

import com.britevex.activities.StartSubTask;

public class EditUndoHistory extends StartSubTask {
}
