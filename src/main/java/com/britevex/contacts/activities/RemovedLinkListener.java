/*
 * Told the row id after a removal attempt, whether it succeeded or failed.
 */
package com.britevex.contacts.activities;

public interface RemovedLinkListener {
    public void onLinkRemoved(long rowId);
}
