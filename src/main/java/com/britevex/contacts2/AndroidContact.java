/*
 * Models one Android contact and the tree of contacts merged with it. mergedContacts points down
 * to the contacts merged into this one, and mergedWith points up to the contacts this one was
 * merged into. addMergedContact and removeMergedContact keep both directions in step. Photo,
 * lookup-key and root lookups walk these lists recursively. Raw contacts are kept as a list plus a
 * set of their IDs, and setRawContacts rebuilds that set.
 */
package com.britevex.contacts2;

import android.content.ContentValues;
import android.database.Cursor;

import com.britevex.contacts2.data.DatabaseStandards;
import com.britevex.contacts2.data.android.ContactDatabaseData;
import com.britevex.contacts2.data.android.RawContact;
import com.britevex.contacts2.storage.android.AndroidContactColumnIndex;
import com.britevex.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Represents one contact on the Android system.
 * <p>
 * A contact may be merged with other contacts: mergedContacts holds the
 * contacts merged into this one, mergedWith holds the contacts this one has
 * been merged into.
 */
public class AndroidContact extends ContactDatabaseData {
    /**
     * -1 marks an ID that has not been set.
     */
    protected long id = -1;
    /**
     * -1 means no photo. getPhotoIdContact also treats 0 as no photo, and hasPhoto treats 0 and
     * any DatabaseStandards-invalid value as no photo.
     */
    protected long photoId = -1L;
    protected List<RawContact> rawContacts = new ArrayList<RawContact>();
    protected List<AndroidContact> mergedContacts = new ArrayList<AndroidContact>();
    protected List<AndroidContact> mergedWith = new ArrayList<AndroidContact>();
    /**
     * Rebuilt only by setRawContacts, so adding to the list returned by getRawContacts does not
     * update this set.
     */
    protected Set<Long> rawContactIds = new HashSet<Long>();

    protected String sortkeyPrimary = null;
    protected String displayNamePrimary;
    protected int inVisibleGroup;

    protected String lookupKey;

    public AndroidContact() {
        super();
    }

    /**
     * Only displayNamePrimary, id, inVisibleGroup, lookupKey, photoId and sortkeyPrimary are
     * stored; the other arguments are not kept.
     */
    public AndroidContact(int contactPresence, String contactStatus, long contactStatusIcon, long contactStatusLabel, String contactStatusResPackage, long contactStatusTimestamp, String customRingtone, String displayNamePrimary, int hasPhoneNumber, long id, int inVisibleGroup, long lastTimeContacted, String lookupKey, long photoId, String photoThumbnailUri, int sendToVoicemail, String sortkeyPrimary, int starred, int timesContacted) {
        super();

        this.displayNamePrimary = displayNamePrimary;
        this.id = id;
        this.inVisibleGroup = inVisibleGroup;
        this.lookupKey = lookupKey;
        this.photoId = photoId;
        this.sortkeyPrimary = sortkeyPrimary;
    }

    /**
     * Copies only the scalar fields; the copy starts with empty raw-contact and merge lists.
     */
    public AndroidContact(AndroidContact other) {
        super();
        this.displayNamePrimary = other.displayNamePrimary;
        this.id = other.id;
        this.inVisibleGroup = other.inVisibleGroup;
        this.lookupKey = other.lookupKey;
        this.photoId = other.photoId;

        this.sortkeyPrimary = other.sortkeyPrimary;
    }

    /**
     * Retrieves the contact's photo ID. If the contact has no photo but has
     * merged contacts, the first photo ID found among the merged contacts is
     * returned.
     *
     * @return photoID or -1
     */
    public long getPhotoId() {
        // A photo of this contact wins. Only when it is -1 are the merged contacts searched
        // depth-first, in list order. For example, with photoId -1 and merged contacts A(-1) and
        // B(42), the result is 42. A photoId of 0 is returned as is.
        if (mergedContacts.isEmpty()) {
            return photoId;
        } else if (photoId == -1L) {
            for (AndroidContact ac : mergedContacts) {
                long result = ac.getPhotoId();
                if (result != -1) {
                    return result;
                }
            }
            return -1;
        } else {
            return photoId;
        }
    }

    /**
     * Retrieves the contact ID to which the currently displayed photo is
     * associated.
     * <p>
     * Please see getPhotoId.
     *
     * @return contact ID
     */
    public long getPhotoIdContact() {
        // Returns the ID of the contact that owns the photo rather than the photo ID, treating 0
        // and -1 alike as no photo. With photoId 0 and merged contacts A (no photo) and B (id 7,
        // photo 42), the result is 7.
        if ((photoId == 0) || (photoId == -1L)) {
            if (!mergedContacts.isEmpty()) {
                for (AndroidContact contact : mergedContacts) {
                    long result = contact.getPhotoIdContact();
                    if (result != -1L) {
                        return result;
                    }
                }
                return -1L;
            } else {
                return -1L;
            }
        } else {
            return id;
        }
    }

    public int getInVisibleGroup() {
        return this.inVisibleGroup;
    }

    public long getId() {
        return this.id;
    }

    public String getLookupKey() {
        return this.lookupKey;
    }

    /**
     * Only this contact and its direct merged contacts are collected; keys of deeper levels are
     * not included, and equal keys collapse in the set.
     */
    public Set<String> getLookupKeys() {
        Set<String> result = new HashSet<String>();
        result.add(lookupKey);
        for (AndroidContact ac : mergedContacts) {
            result.add(ac.getLookupKey());
        }
        return result;
    }

    public String getDisplayNamePrimary() {
        return this.displayNamePrimary;
    }

    public List<AndroidContact> getMergedContacts() {
        return mergedContacts;
    }

    public List<AndroidContact> getMergedWith() {
        return mergedWith;
    }

    public Set<Long> getRawContactIds() {
        return rawContactIds;
    }

    public List<RawContact> getRawContacts() {
        return rawContacts;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public void setInVisibleGroup(int inVisibleGroup) {
        this.inVisibleGroup = inVisibleGroup;
    }

    /**
     * Keeps the given list itself, not a copy, then rebuilds the ID set from it; a null list
     * leaves the set empty.
     */
    public void setRawContacts(List<RawContact> rawContacts) {
        this.rawContacts = rawContacts;
        rawContactIds.clear();
        if (rawContacts != null) {
            for (RawContact rc : rawContacts) {
                rawContactIds.add(rc.getId());
            }
        }
    }

    /**
     * The cursor must already be on a row. sortkeyPrimary is not read, so getSortKeyPrimary keeps
     * its previous value or falls back to the display name.
     */
    public void fromCursor(Cursor cursor, AndroidContactColumnIndex columnIndex) {
        this.id = cursor.getLong(columnIndex.getIdIndex());
        this.lookupKey = cursor.getString(columnIndex.getLookupKeyIndex());
        this.photoId = cursor.getLong(columnIndex.getPhotoIdIndex());
        this.inVisibleGroup = cursor.getInt(columnIndex.getInVisibleGroupIndex());
        this.displayNamePrimary = StringUtils.ensureNotNull(cursor.getString(columnIndex.getDisplayNamePrimaryIndex()));
    }

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        return cv;
    }

    /**
     * Adds the contact once, registers this contact in its mergedWith, then undoes any reverse
     * merge. As a result, A.addMergedContact(B) leaves B in A.mergedContacts, A in B.mergedWith, A
     * out of B.mergedContacts and B out of A.mergedWith.
     */
    public void addMergedContact(AndroidContact contact) {
        if (!mergedContacts.contains(contact)) {
            mergedContacts.add(contact);
        }
        contact.addMergedWith(this);
        contact.removeMergedContact(this);
    }

    /**
     * Removes both sides of the link: the contact from this list and this contact from its
     * mergedWith.
     */
    public void removeMergedContact(AndroidContact contact) {
        mergedContacts.remove(contact);
        contact.removeMergedWith(this);
    }

    /**
     * Updates only this side; the other contact's mergedContacts is not touched.
     */
    public void addMergedWith(AndroidContact contact) {
        if (!mergedWith.contains(contact)) {
            mergedWith.add(contact);
        }
    }

    public void removeMergedWith(AndroidContact contact) {
        mergedWith.remove(contact);
    }


    public boolean isInVisibleGroup() {
        return (inVisibleGroup != 0);
    }

    /**
     * True when this contact has been merged into another one.
     */
    public boolean isMerged() {
        return (mergedWith.size() > 0);
    }

    public boolean hasMergedContacts() {
        return !mergedContacts.isEmpty();
    }


    public String getSortKeyPrimary() {
        return sortkeyPrimary != null ? sortkeyPrimary : displayNamePrimary;
    }

    /**
     * @return displayNamePrimary and raw contact IDs
     */
    @Override
    public String toString() {
        return displayNamePrimary + ": " + getRawContactIds();
    }

    /**
     * Retrieves the AndroidContact that represents the merged contact: the
     * root reached by following the first contact this one was merged with.
     *
     * @return this contact, if it has not been merged with another contact;
     * otherwise the root contact of the first contact it was merged with
     */
    public AndroidContact getRootContact() {
        // Follows only the first entry of mergedWith at each level until it reaches a contact that
        // was not merged into any other.
        return mergedWith.isEmpty() ? this : mergedWith.get(0).getRootContact();
    }

    /**
     * Searches this contact, then its merged contacts depth-first, returning the first match or
     * null.
     */
    public AndroidContact getContact(String lookupKeyForContact) {
        if (this.lookupKey.equals(lookupKeyForContact)) return this;
        for (AndroidContact ac : mergedContacts) {
            if (ac.getContact(lookupKeyForContact) != null) return ac.getContact(lookupKeyForContact);
        }
        return null;
    }


    /**
     * Looks only at this contact's own photo ID; merged contacts are not consulted, unlike
     * getPhotoId.
     */
    public boolean hasPhoto() {
        return ((this.photoId != 0) && (!DatabaseStandards.isInvalid(this.photoId)));
    }
}
