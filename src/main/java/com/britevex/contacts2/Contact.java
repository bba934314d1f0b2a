/*
 * Collects everything known about one person from Android contacts and local records into a single
 * object. Each data item passes through addData, which sends it by type to a typed list. E-mails,
 * phones, notes, nicknames, addresses and events are deduplicated with MergeByType.isNew, and all
 * events are also kept undeduplicated. The first StructuredName becomes the name source, later
 * ones are merged into it, and updateName copies its parts into the name fields. addAndroidContact
 * and mergeContact pull another Contact's getData output through addData and decide which
 * AndroidContact is primary and which contact supplies the photo.
 */
package com.britevex.contacts2;

import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.ContactPhotoSource;
import com.britevex.contacts2.data.DatabaseStandards;
import com.britevex.contacts2.data.EMail;
import com.britevex.contacts2.data.Event;
import com.britevex.contacts2.data.Exclusion;
import com.britevex.contacts2.data.Nickname;
import com.britevex.contacts2.data.Note;
import com.britevex.contacts2.data.Phone;
import com.britevex.contacts2.data.StructuredName;
import com.britevex.contacts2.data.StructuredPostal;
import com.britevex.contacts2.data.android.Photo;
import com.britevex.contacts2.data.local.Friend;
import com.britevex.contacts2.data.local.LinkToAndroidContact;
import com.britevex.contacts2.data.local.NotificationInfo;
import com.britevex.contacts2.data.local.ProfilePicture;
import com.britevex.contacts2.data.sort.SortEventByNextOccurrenceAscending;
import com.britevex.contacts2.displayname.DisplayNameInterface;
import com.britevex.contacts2.merge.MergeByType;
import com.britevex.contacts2.merge.MergeStructuredName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class represents a contact as shown to the user.
 * <p>
 * A contact may be associated with one or more Android contacts and collects
 * their data (events, e-mails, phones, names, pictures, ...) together with
 * locally stored data such as notification info and links to Android contacts.
 */

public class Contact implements DisplayNameInterface {
    /**
     * The first name received is stored; later ones are merged into it by MergeStructuredName.
     */
    protected StructuredName structuredName = null;
    protected Friend friend = null; // Only one friend is kept

    /**
     * The first one assigned stays unless a later addAndroidContact call marks another as
     * display-name source.
     */
    protected AndroidContact contact = null;    // The Android contact that provides the contact's data

    /**
     * Holds an Android contact ID, not a photo row ID; -1 when no contact with a photo is tracked.
     */
    protected long androidPhotoContactId = -1L;
    /**
     * -1 means no local contact; hasLocalContact tests exactly this.
     */
    protected long localContactId = -1L;

    protected ProfilePicture profilePicture = null;

    /**
     * Original name; setDisplayName changes only displayNameCalculated, which getDisplayName
     * returns.
     */
    protected String displayName = "";
    protected String displayNameCalculated = "";
    protected String familyName = "";
    protected String givenName = "";
    protected String middleName = "";
    protected boolean hasBirthday = false;
    /**
     * Uses the same -99999 no-value marker that getAge returns.
     */
    protected int nextAge = -99999;
    protected String nextDate = "";

    protected List<AndroidContact> androidContacts = new ArrayList<AndroidContact>();
    protected List<Event> allEvents = new ArrayList<Event>();
    /**
     * Only events that MergeByType.isNew reports as new against this list; allEvents keeps every
     * event.
     */
    protected List<Event> uniqueEvents = new ArrayList<Event>();
    protected List<EMail> emails = new ArrayList<EMail>();
    protected List<LinkToAndroidContact> linkToAndroidContacts = new ArrayList<LinkToAndroidContact>();
    protected List<Nickname> nicknames = new ArrayList<Nickname>();
    protected List<Note> notes = new ArrayList<Note>();
    protected List<NotificationInfo> notifications = new ArrayList<NotificationInfo>();
    protected List<Phone> phones = new ArrayList<Phone>();
    protected List<ProfilePicture> pictures = new ArrayList<ProfilePicture>();
    protected List<Photo> photos = new ArrayList<Photo>();
    protected List<StructuredPostal> structuredPostals = new ArrayList<StructuredPostal>();

    /**
     * Set to false when an Exclusion passes through addData.
     */
    protected boolean included = true;

    public Contact() {
        super();
    }

    /**
     * Create contact with given values.
     *
     * @param contactId      The contactId to use for the local contact
     * @param structuredName The name to use for the local contact
     */
    public Contact(long contactId, StructuredName structuredName) {
        super();
        // Set before addStructuredName so that method does not replace it with the name's own
        // contact ID.
        localContactId = contactId;

        if (structuredName != null) {
            addStructuredName(structuredName);
            setOriginalDisplayName(structuredName.getDisplayName());

            setFamilyName(structuredName.getFamilyName());
            setGivenName(structuredName.getGivenName());
            setMiddleName(structuredName.getMiddleName());
        }
    }

    /**
     * Creates a Contact from an AndroidContact
     *
     * @param contact the Android contact to represent
     */
    public Contact(AndroidContact contact) {
        super();
        this.contact = contact;
        // Stores the contact ID, and only when hasPhoto accepts the photo ID.
        if (contact.hasPhoto()) this.androidPhotoContactId = contact.getId();
        androidContacts.add(contact);
    }

    /**
     * The incoming AndroidContact becomes primary when there is none yet or when it is the
     * display-name source; its photo contact ID is then copied even if invalid. A later valid
     * photo ID still replaces it. For example, with this.contact set, isDisplayNameSource false
     * and an incoming photo ID of 5, only androidPhotoContactId changes, to 5.
     */
    public void addAndroidContact(Contact androidContact, boolean isDisplayNameSource) {
        if (androidContact != null) {
            if ((this.contact == null) || isDisplayNameSource) {
                this.contact = androidContact.getAndroidContact();
                this.androidPhotoContactId = androidContact.getPhotoId();
            }
            if (!DatabaseStandards.isInvalid(androidContact.getPhotoId())) {
                this.androidPhotoContactId = androidContact.getPhotoId();
            }
            // Clearing the name lets the first StructuredName in the incoming data become the name
            // source rather than being merged.
            if (isDisplayNameSource) structuredName = null;

            androidContacts.addAll(androidContact.getAndroidContacts());
            // getData carries unique events only and no photos, notifications or exclusions, so
            // those are not copied from the other contact.
            List<ContactDataInterface> datas = androidContact.getData();
            for (ContactDataInterface data : datas) {
                addData(data);
            }
            // If no name is set afterwards, updateName leaves the name fields unchanged.
            updateName();
        }
    }

    /**
     * Overwrites any name given by setDisplayName with the structured name's display name.
     */
    private void updateName() {
        if (structuredName != null) {
            displayName = structuredName.getDisplayName();

            familyName = structuredName.getFamilyName();
            givenName = structuredName.getGivenName();
            middleName = structuredName.getMiddleName();

            displayNameCalculated = displayName;
        }
    }

    /**
     * Types not listed are ignored. An Exclusion only flips the included flag and is not stored.
     */
    public void addData(ContactDataInterface data) {
        if (data == null) return;

        if (data instanceof EMail) {
            addEMail((EMail) data);
        } else if (data instanceof Event) {
            addEvent((Event) data);
        } else if (data instanceof Friend) {
            setFriend((Friend) data);
        } else if (data instanceof LinkToAndroidContact) {
            addLinkToAndroidContact((LinkToAndroidContact) data);
        } else if (data instanceof Nickname) {
            addNickname((Nickname) data);
        } else if (data instanceof Note) {
            addNote((Note) data);
        } else if (data instanceof NotificationInfo) {
            addNotification((NotificationInfo) data);
        } else if (data instanceof ProfilePicture) {
            addPicture((ProfilePicture) data);
        } else if (data instanceof Phone) {
            addPhone((Phone) data);
        } else if (data instanceof Photo) {
            addPhoto((Photo) data);
        } else if (data instanceof StructuredName) {
            addStructuredName((StructuredName) data);
        } else if (data instanceof StructuredPostal) {
            addStructuredPostal((StructuredPostal) data);
        } else if (data instanceof Exclusion) {
            setExcluded();
        }
    }

    public void addPhoto(Photo photo) {
        if (photo != null) photos.add(photo);
    }

    public void addEMail(EMail email) {
        if ((email != null) && (MergeByType.isNew(email, emails)))
            this.emails.add(email);
    }

    /**
     * hasBirthday is only ever set to true; setEvents and removeEvent do not reset it.
     */
    public void addEvent(Event event) {
        if (event != null) {
            if (event.isBirthday()) hasBirthday = true;
            allEvents.add(event);
            if (MergeByType.isNew(event, uniqueEvents)) uniqueEvents.add(event);
        }
    }

    public void setExcluded() {
        included = false;
    }

    public void setIncluded() {
        included = true;
    }

    /**
     * Appended without a null or duplicate check; isMerged is true once this list is non-empty.
     */
    public void addLinkToAndroidContact(LinkToAndroidContact linkToAndroidContact) {
        linkToAndroidContacts.add(linkToAndroidContact);
    }

    /**
     * Skipped when MergeByType.isNew finds a matching nickname already stored.
     */
    public void addNickname(Nickname nickname) {
        if (MergeByType.isNew(nickname, nicknames))
            nicknames.add(nickname);
    }

    public void addNote(Note note) {
        if ((note != null) && (MergeByType.isNew(note, notes)))
            this.notes.add(note);
    }

    public void addPhone(Phone phone) {
        if ((phone != null) && (MergeByType.isNew(phone, phones)))
            this.phones.add(phone);
    }

    /**
     * The selected picture is looked up again after each add, so the first picture in the list
     * with isSelected wins.
     */
    public void addPicture(ProfilePicture picture) {
        if (picture != null) {
            pictures.add(picture);
            profilePicture = getSelectProfilePicture();
        }
    }

    /**
     * A name without Android common data is treated as native. It supplies localContactId only
     * when none was set.
     */
    public void addStructuredName(StructuredName structuredName) {
        if (structuredName != null) {
            if (this.structuredName == null) {
                this.structuredName = structuredName;
                boolean isNative = this.structuredName.getAndroidCommonData() == null;
                if (isNative) {
                    if (localContactId == -1L)
                        localContactId = this.structuredName.getContactId();
                }
                updateName();
            } else {
                MergeStructuredName.merge(this.structuredName, structuredName);
            }
        }
    }

    public void addStructuredPostal(StructuredPostal structuredPostal) {
        if ((structuredPostal != null) && (MergeByType.isNew(structuredPostal, structuredPostals)))
            this.structuredPostals.add(structuredPostal);
    }

    public void clearLinkToAndroidContacts() {
        linkToAndroidContacts.clear();
    }

    public List<AndroidContact> getAndroidContacts() {
        return androidContacts;
    }

    @Override
    public String getOriginalDisplayName() {
        return displayName;
    }

    /**
     * The order is events, e-mails, links, nicknames, notes, phones, pictures, postal addresses,
     * then name and friend. Photos and notifications are not included, and only the deduplicated
     * events are.
     */
    public List<ContactDataInterface> getData() {
        List<ContactDataInterface> result = new ArrayList<ContactDataInterface>();

        result.addAll(uniqueEvents);
        result.addAll(emails);
        result.addAll(linkToAndroidContacts);
        result.addAll(nicknames);
        result.addAll(notes);
        result.addAll(phones);
        result.addAll(pictures);
        result.addAll(structuredPostals);

        if (structuredName != null) result.add(structuredName);
        if (friend != null) result.add(friend);

        return result;
    }

    public String getDisplayName() {
        return displayNameCalculated;
    }

    public String getFamilyName() {
        return familyName;
    }

    public Friend getFriend() {
        return this.friend;
    }

    public String getGivenName() {
        return givenName;
    }

    /**
     * Gathers keys from every Android contact added, while getLookupKeys looks only at the primary
     * one.
     */
    public Set<String> getAndroidLookupKeys() {
        Set<String> result = new HashSet<String>();
        for (AndroidContact contact : androidContacts) {
            result.addAll(contact.getLookupKeys());
        }
        return result;
    }

    /**
     * Only links that report isMerged contribute their lookup key.
     */
    public Set<String> getLinkLookupKeys() {
        Set<String> result = new HashSet<String>(this.linkToAndroidContacts.size());
        for (LinkToAndroidContact la : linkToAndroidContacts) {
            if (la.isMerged()) result.add(la.getLookupKey());
        }
        return result;
    }

    public String getNextDate() {
        return nextDate;
    }

    public ProfilePicture getProfilePicture() {
        return profilePicture;
    }

    public List<ProfilePicture> getProfilePictures() {
        return pictures;
    }

    public long getProfilePictureId() {
        if (profilePicture == null) return -1L;
        return profilePicture.getRowId();
    }

    /**
     * Keys of the primary Android contact and its direct merged contacts; an empty set when there
     * is no primary contact.
     */
    public Set<String> getLookupKeys() {
        if (contact == null) return new HashSet<String>();

        return contact.getLookupKeys();
    }

    public String getMiddleName() {
        return this.middleName;
    }

    /**
     * Sorts a copy so the order of uniqueEvents is kept; returns the event that
     * SortEventByNextOccurrenceAscending puts first.
     */
    public Event getNextEvent() {
        if (uniqueEvents.isEmpty()) return null;
        List<Event> sortedEvents = new ArrayList<Event>(uniqueEvents);
        Collections.sort(sortedEvents, new SortEventByNextOccurrenceAscending());
        return sortedEvents.get(0);
    }

    /**
     * Retrieves the Android Contact ID of the contact whose photo ID we track.
     *
     * @return Android contact ID, or -1 if none is tracked
     */
    public long getPhotoId() {
        return androidPhotoContactId;
    }

    public boolean hasBirthday() {
        return this.hasBirthday;
    }

    public boolean hasFriend() {
        return this.friend != null;
    }

    public boolean isInlcuded() {
        return included;
    }

    public void setLocalContactId(long localContactId) {
        this.localContactId = localContactId;
    }

    public void setOriginalDisplayName(String displayName) {
        this.displayName = displayName;
        this.displayNameCalculated = displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayNameCalculated = displayName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setNextDate(String date) {
        this.nextDate = date;
    }

    /**
     * -99999 when there is no birthday event.
     */
    public int getAge() {
        Event birthday = getBirthdayEvent();
        return birthday == null ? -99999 : birthday.getAge();
    }

    /**
     * Both lists are cleared before re-adding through addEvent, so deduplication is rebuilt; a
     * null list leaves them empty.
     */
    public void setEvents(ArrayList<Event> events) {
        allEvents.clear();
        uniqueEvents.clear();

        if (events == null) return;
        for (Event e : events) {
            addEvent(e);
        }
    }

    /**
     * Checks the event type against BIRTHDAY, while addEvent uses isBirthday; only deduplicated
     * events are searched.
     */
    public Event getBirthdayEvent() {
        if (uniqueEvents != null) {
            for (Event event : uniqueEvents) {
                if (event.getEventType().equals(Event.Type.BIRTHDAY)) return event;
            }
        }
        return null;
    }

    public AndroidContact getAndroidContact() {
        return this.contact;
    }

    public long getAndroidContactId() {
        return this.contact == null ? -1L : this.contact.getId();
    }

    public long getLocalContactId() {
        return this.localContactId;
    }

    public List<EMail> getEmails() {
        return this.emails;
    }

    public List<Event> getAllEvents() {
        return allEvents;
    }

    /**
     * The result starts with the given event. Each other event from allEvents is added when
     * MergeByType.isNew reports it as matching one already in the result. Matches keep the order
     * of allEvents.
     */
    public List<Event> getAllEventsAt(Event eventDefiningDate) {
        List<Event> result = new ArrayList<Event>();
        result.add(eventDefiningDate);

        for (Event event : allEvents) {
            // Event was added previously as the event defining the date
            if (event == eventDefiningDate) continue;

            // Only events matching an event already collected are added
            if (!MergeByType.isNew(event, result)) result.add(event);
        }
        return result;
    }

    public List<Event> getUniqueEvents() {
        return this.uniqueEvents;
    }

    public List<Nickname> getNicknames() {
        return this.nicknames;
    }

    public List<Note> getNotes() {
        return notes;
    }

    public List<NotificationInfo> getNotifications() {
        return this.notifications;
    }

    public List<Phone> getPhoneNumbers() {
        return phones;
    }

    public StructuredName getStructuredName() {
        return this.structuredName;
    }

    public List<StructuredPostal> getStructuredPostals() {
        return this.structuredPostals;
    }

    public boolean hasAndroidContact() {
        return this.contact != null;
    }

    public boolean hasLocalContact() {
        return this.localContactId != -1L;
    }

    public boolean isMerged() {
        return !this.linkToAndroidContacts.isEmpty();
    }

    /**
     * Uses getLookupKeys, so only the primary Android contact and its direct merged contacts are
     * checked.
     */
    public boolean isPartOf(Set<String> lookupKeysToCheck) {
        Set<String> lookupKeys = getLookupKeys();
        for (String key : lookupKeys) {
            if (lookupKeysToCheck.contains(key)) return true;
        }
        return false;
    }

    public void removeLink(LinkToAndroidContact link) {
        linkToAndroidContacts.remove(link);
    }

    public List<LinkToAndroidContact> getLinkToAndroidContacts() {
        return linkToAndroidContacts;
    }

    public void addNotification(NotificationInfo info) {
        this.notifications.add(info);
    }

    public void setFriend(Friend friend) {
        this.friend = friend;
    }

    /**
     * The other contact's AndroidContact becomes primary if there is none; otherwise
     * addMergedContact links it under the current primary on both sides. It is not added to
     * androidContacts, and the photo contact ID is left unchanged.
     */
    public void mergeContact(Contact contact) {
        AndroidContact ac = contact.getAndroidContact();
        if (this.contact == null) {
            this.contact = ac;
        } else {
            this.contact.addMergedContact(ac);
        }
        List<ContactDataInterface> data = contact.getData();
        for (ContactDataInterface d : data) {
            addData(d);
        }
    }

    /**
     * Detects the contact's profile picture to display, or null, if the contact
     * does not have one.
     *
     * @return profile picture
     */
    private ProfilePicture getSelectProfilePicture() {
        for (ProfilePicture pp : pictures) {
            if (pp.isSelected()) return pp;
        }
        return null;
    }

    public void setStructuredName(StructuredName structuredName) {
        this.structuredName = structuredName;
    }

    /**
     * The incoming contact becomes display-name source when any link marked isDisplayNameSource
     * has a lookup key that the incoming contact also has. For example, a link with key "k1"
     * marked as source and an incoming contact whose keys contain "k1" gives true.
     */
    public void addAndroidContact(Contact mainContact) {
        if (mainContact == null) return;
        boolean isDisplayNameSource = false;
        Set<String> lookupKeys = mainContact.getLookupKeys();
        for (LinkToAndroidContact link : linkToAndroidContacts) {
            if (link.isDisplayNameSource()) {
                if (lookupKeys.contains(link.getLookupKey())) {
                    isDisplayNameSource = true;
                }
            }
        }
        addAndroidContact(mainContact, isDisplayNameSource);
    }

    public boolean hasEvents() {
        return !allEvents.isEmpty();
    }

    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append(givenName);
        b.append(" ");
        b.append(familyName);
        b.append(": LocalId: ");
        b.append(this.localContactId);
        b.append("; AndroidId:");
        b.append(getAndroidContactId());
        b.append("; Events:[ ");
        for (Event e : allEvents) {
            b.append(e);
            b.append("; ");
        }
        b.append(" ]; Has Friend:");
        b.append(this.hasFriend());
        return b.toString();
    }

    /**
     * With no links the photo source is LOCAL; with links it is ANDROID only if at least one is
     * marked as photo source.
     */
    public ContactPhotoSource getPhotoSource() {
        if (linkToAndroidContacts.isEmpty()) return ContactPhotoSource.LOCAL;

        for (LinkToAndroidContact lac : linkToAndroidContacts) {
            if (lac.isPhotoSource()) return ContactPhotoSource.ANDROID;
        }
        return ContactPhotoSource.LOCAL;
    }

    public boolean hasStructuredName() {
        return this.structuredName != null;
    }

    /**
     * Removes from both event lists so they stay consistent; the birthday flag is left as it was.
     */
    public void removeEvent(Event event) {
        if (event == null) return;
        allEvents.remove(event);
        uniqueEvents.remove(event);
    }
}
