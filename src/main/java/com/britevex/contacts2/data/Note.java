/*
 * Holds one note string as contact data of the NOTE MIME type so that type-based merging can use
 * it. getMergeData supplies the text to compare, and getType always reports 0.
 */
package com.britevex.contacts2.data;

import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.merge.MergeByTypeInterface;

public class Note extends ContactDataBase implements MergeByTypeInterface {

    protected String note;

    public Note(String note, AndroidCommonData acd) {
        super(DataMimeType.NOTE, acd);
        this.note = note;
    }

    /**
     * Tags the note with the LOCAL source and the given row and contact ids, and passes null
     * common data.
     */
    public Note(long rowId, long contactId, String note) {
        super(ContactDataSource.LOCAL, DataMimeType.NOTE, rowId, contactId, null);
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public int getType() {
        // Notes have no subtype, so every note reports the same type to the merge logic.
        return 0;
    }

    @Override
    public String getMergeData() {
        return this.note;
    }
}
