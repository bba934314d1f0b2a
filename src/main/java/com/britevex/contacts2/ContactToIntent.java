/*
 * Carries a contact's summary between Android components as Intent extras: display name, next
 * event text, local id, lookup keys, photo references and photo source. toIntent reads a Contact,
 * and optionally a chosen Event, and writes eight extras under the public key constants.
 * fromIntent rebuilds an instance from those extras. forContact chains both through a throwaway
 * Intent to get a flat snapshot without starting anything, and the getters then expose the
 * restored values.
 */
package com.britevex.contacts2;

import android.content.Context;
import android.content.Intent;

import com.britevex.contacts2.container.InitEventForContactInterface;
import com.britevex.contacts2.data.ContactPhotoSource;
import com.britevex.contacts2.data.Event;
import com.britevex.contacts2.data.android.LookupKeys;
import com.britevex.contacts2.data.local.ProfilePicture;

import java.util.Set;

public class ContactToIntent {
    public static final String DISPLAY_NAME = "displayName";
    public static final String NEXT_EVENT ="nextEvent";
    public static final String NEXT_EVENT_TYPE = "nextEventType";
    public static final String LOCAL_CONTACT_ID = "localContactId";
    public static final String LOOKUPKEYS = "lookupKeys";
    public static final String PROFILE_PICTURE = "profilePicture";
    public static final String CONTACT_PICTURE_ID = "contactPictureId";
    public static final String CONTACT_PHOTO_SOURCE = "contactPhotoSource";

    protected String displayName = "";
    protected String nextEvent = "";
    protected String nextEventType = "";
    /**
     * -1 marks no local contact; fromIntent falls back to the same value when the extra is absent.
     */
    protected long localContactId = -1;
    /**
     * Lookup keys are held in the single string form made by LookupKeys.toString so they fit in
     * one String extra; getLookupKeys turns them back into a set.
     */
    protected String lookupKeys = null;
    protected String localPhoto = null;
    protected long contactPhotoId = -1;
    protected ContactPhotoSource photoSource = ContactPhotoSource.LOCAL;

    private ContactToIntent() {}

    /**
     * Builds an instance directly from values, flattening the lookup key set the same way toIntent
     * does, so both paths hold the same stored form.
     */
    public ContactToIntent(long localContactId,Set<String> lookupKeys,String displayName,String nextEvent,String nextEventType,long contactPhotoId,String profilePicture,ContactPhotoSource photoSource) {
        this.contactPhotoId = contactPhotoId;
        this.localContactId = localContactId;
        this.displayName = displayName;
        this.localPhoto = profilePicture;
        this.lookupKeys = LookupKeys.toString(lookupKeys);
        this.nextEvent = nextEvent;
        this.nextEventType = nextEventType;
        this.photoSource = photoSource;
    }

    /**
     * Shorthand that passes no event, so toIntent picks the contact's next event itself.
     */
    public static void toIntent(Intent intent, Contact contact, Context context, InitEventForContactInterface eventInfo) {
        toIntent(intent,contact,context,null,eventInfo);
    }

    public static void toIntent(Intent intent, Contact contact, Context context, Event event, InitEventForContactInterface eventInfo) {
        // Any null argument leaves the intent untouched; context is only checked here and not
        // otherwise used.
        if (intent==null) return;
        if (contact==null) return;
        if (context==null) return;

        String displayName = contact.getDisplayName();
        long id = contact.getLocalContactId();
        String lookupKeys = LookupKeys.toString(contact.getLookupKeys());
        ContactPhotoSource photoSource = contact.getPhotoSource();

        String nextEvent = "";
        String nextEventType = "";

        // When no event is given, the contact's next event is used, but only if the contact has
        // events; with neither, both event strings stay empty.
        if ((event==null) && contact.hasEvents())
            event = contact.getNextEvent();

        // Without eventInfo the event cannot be formatted, so the strings stay empty even when an
        // event exists.
        if ((event != null) && (eventInfo!=null))
        {
            nextEvent = eventInfo.getHumandReadableDate(event);
            nextEventType = eventInfo.getEventType(event);
        }

        String profilePicture = null;
        ProfilePicture p = contact.getProfilePicture();
        if (p!=null)
            profilePicture = p.getFileName();

        long contactPictureId = contact.getPhotoId();

        intent.putExtra(DISPLAY_NAME, displayName);
        intent.putExtra(NEXT_EVENT, nextEvent);
        intent.putExtra(NEXT_EVENT_TYPE,nextEventType);
        intent.putExtra(LOCAL_CONTACT_ID, id);
        intent.putExtra(LOOKUPKEYS, lookupKeys);
        intent.putExtra(PROFILE_PICTURE, profilePicture);
        intent.putExtra(CONTACT_PICTURE_ID, contactPictureId);
        // The photo source is stored as a string, and fromIntent reads it back with valueOf, so it
        // has to be the enum constant's name. This extra is also the marker that fromIntent tests
        // for.
        intent.putExtra(CONTACT_PHOTO_SOURCE, photoSource.toString());
    }

    public static ContactToIntent fromIntent(Intent intent) {
        ContactToIntent result = null;

        if (intent!=null) {
            // The photo source extra alone decides whether the intent carries a contact; without
            // it null is returned.
            if (intent.hasExtra(CONTACT_PHOTO_SOURCE)) {
                result = new ContactToIntent();

                result.displayName = intent.getStringExtra(DISPLAY_NAME);

                // A missing name becomes empty so callers can use it without a null check.
                if (result.displayName==null)
                    result.displayName = "";

                result.localContactId = intent.getLongExtra(LOCAL_CONTACT_ID,-1);
                result.lookupKeys = intent.getStringExtra(LOOKUPKEYS);
                result.localPhoto = intent.getStringExtra(PROFILE_PICTURE);
                result.contactPhotoId = intent.getLongExtra(CONTACT_PICTURE_ID, -1);
                result.photoSource = ContactPhotoSource.valueOf(intent.getStringExtra(CONTACT_PHOTO_SOURCE));
                result.nextEvent = intent.getStringExtra(NEXT_EVENT);
                result.nextEventType = intent.getStringExtra(NEXT_EVENT_TYPE);
            }
        }

        return result;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getLocalContactId() {
        return localContactId;
    }

    public Set<String> getLookupKeys() {
        return LookupKeys.fromString(lookupKeys);
    }

    public String getLocalPhotoFilename() {
        return localPhoto;
    }

    public long getContactPhotoId() {
        return contactPhotoId;
    }

    public ContactPhotoSource getPhotoSource() {
        return photoSource;
    }

    public String getNextEvent() {
        return nextEvent;
    }

    public CharSequence getNextEventType() { return nextEventType;}


    /**
     * Round-trips through a fresh Intent. The result is null when toIntent wrote nothing, because
     * the contact or context was null.
     */
    public static ContactToIntent forContact(Contact contact, Context context, InitEventForContactInterface eventInfo) {
        Intent intent = new Intent();
        toIntent(intent,contact,context,eventInfo);
        ContactToIntent result = fromIntent(intent);
        return result;
    }
}
