/*
 * Describes a replacement source of Android and local contacts, their photos and profile pictures,
 * so tests can supply data without the device's contact databases. TestContactsData implements it
 * with in-memory maps, and TestContacts holds the instance in use.
 */
package com.britevex.contacts2.test;

import android.content.Context;
import android.graphics.Bitmap;

import com.britevex.contacts2.AndroidContact;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.local.ProfilePicture;

import java.util.List;
import java.util.Set;

public interface AndroidContactTestInterface
{
    List<AndroidContact>         getAndroidContacts();
    List<Contact>                getLocalContacts();
    Set<String>                  getLookupKeysForMissingContact();
    List<AndroidContact>         loadContacts                  (Set<String> lookupKeys);
    List<AndroidContact>         loadAllContactsAndEvents      ();
    /**
     * TestContactsData ignores mimeTypes and returns every contact.
     */
    List<AndroidContact>         loadAllContacts               (String[] mimeTypes);
    Bitmap                       getPhotoOrDefault             (Contact contact, Context context);
    Bitmap                       getPhotoOrDefault             (String contactId, ProfilePicture picture, Context context);
    ProfilePicture               getProfilePicture             (long localPhotoId);
    Contact                      getLocalContact               (long contactId);
}
