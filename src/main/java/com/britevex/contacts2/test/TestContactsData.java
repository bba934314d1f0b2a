/*
 * Provides in-memory test data for AndroidContactTestInterface, where each add call links an
 * Android contact, a local contact and their photos under one id. Maps keyed by that id answer the
 * lookups, while two lists keep the non-null contacts in insertion order. Photo lookups try the
 * Android or the local photo first, depending on PhotoSelectionPreference.
 */
package com.britevex.contacts2.test;

import android.content.Context;
import android.graphics.Bitmap;

import com.britevex.contacts2.AndroidContact;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.local.ProfilePicture;
import com.britevex.contacts2.preferences.PhotoSelectionPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TestContactsData
implements AndroidContactTestInterface
{

    /**
     * The lists hold only non-null contacts, in the order they were added, while the maps below
     * may hold null values.
     */
    List<AndroidContact> aContacts = new ArrayList<> ();
    Map<Long, AndroidContact> androidContacts = new HashMap<> ();
    Map<Long, Bitmap> androidContactPhotos = new HashMap<> ();

    List<Contact> lContacts = new ArrayList<> ();
    Map<Long, Contact > localContacts = new HashMap<> ();
    Map<Long, Bitmap> localContactPhotos = new HashMap<> ();

    /**
     * A repeated linkId overwrites the map entries but appends to the lists again, so the lists
     * can then contain both the old and the new contact. Passing null for one side records a link
     * with only an Android or only a local contact.
     */
    public void add( long linkId, AndroidContact ac, Bitmap acb, Contact lc, Bitmap lcb)
    {
        androidContacts.put(linkId, ac);
        androidContactPhotos.put(linkId, acb);
        if (ac!=null)
        {
            aContacts.add(ac);
        }

        localContacts.put(linkId,lc);
        localContactPhotos.put(linkId, lcb);
        if (lc!=null)
        {
            lContacts.add(lc);
        }
    }

    @Override
    public List<AndroidContact> getAndroidContacts()
    {
        return aContacts;
    }

    @Override
    public List<Contact> getLocalContacts()
    {
        return lContacts;
    }

    @Override
    public Set<String> getLookupKeysForMissingContact()
    {
        // Returns the same two keys on every call, independent of the stored contacts.
        Set<String> result = new HashSet<>();

        result.add("1");
        result.add("2");

        return result;
    }

    @Override
    public List<AndroidContact> loadContacts(Set<String> lookupKeys)
    {
        List<AndroidContact> result = new ArrayList<> ();

        // Iteration follows HashMap order, so the order of the result is unspecified. Null entries
        // stored by add are skipped before their lookup key is read.
        for(Map.Entry<Long, AndroidContact> entry:androidContacts.entrySet())
        {
            if (entry.getValue()==null) continue;
            if (lookupKeys.contains(entry.getValue().getLookupKey()))
            {
                result.add(entry.getValue());
            }
        }

        return result;
    }

    @Override
    public List<AndroidContact> loadAllContactsAndEvents()
    {
        List<AndroidContact> result = new ArrayList<> ();

        for(Map.Entry<Long, AndroidContact> entry:androidContacts.entrySet())
        {
            if (entry.getValue()!=null)
            {
                result.add(entry.getValue());
            }
        }

        return result;
    }

    @Override
    public List<AndroidContact> loadAllContacts(String[] mimeTypes)
    {
        // mimeTypes is not used, so every non-null Android contact is returned.
        List<AndroidContact> result = new ArrayList<>();

        for(Map.Entry<Long, AndroidContact> entry:androidContacts.entrySet())
        {
            if (entry.getValue()!=null)
            {
                result.add(entry.getValue());
            }
        }

        return result;
    }

    @Override
    public Bitmap getPhotoOrDefault(Contact contact, Context context)
    {
        Bitmap result=null;

        // With the preference set, the local photo is tried first and the Android photo is the
        // fallback, and otherwise the order is reversed. Example: a contact with a friend, whose
        // local and Android ids are both 5, with both photos added under link id 5, returns the
        // local photo when preferFacebook is true and the Android photo when it is false.
        boolean preferFacebook = PhotoSelectionPreference.preferFacebook(context);
        if (preferFacebook)
        {
            // The local photo is considered only when hasFriend is true. A lookup misses if the id
            // was never added or was added with a null bitmap, and null is returned when both
            // lookups miss.
            if (contact.hasFriend())
            {
                result =localContactPhotos.get(contact.getLocalContactId());
            }

            if (result==null)
            {
                result=androidContactPhotos.get(contact.getAndroidContactId());
            }
        }
        else
        {
            result = androidContactPhotos.get(contact.getAndroidContactId());

            if ((result==null) && (contact.hasFriend()))
            {
                result =localContactPhotos.get(contact.getLocalContactId());
            }
        }


        return result;
    }

    @Override
    public Bitmap getPhotoOrDefault(String contactId, ProfilePicture picture, Context context)
    {
        Bitmap result=null;

        boolean preferFacebook = PhotoSelectionPreference.preferFacebook(context);
        // Uses the same order as the method above, keyed by the picture's row id for local photos
        // and by the parsed contactId for Android photos.
        if (preferFacebook)
        {
            if (picture!=null)
            {
                result =localContactPhotos.get(picture.getRowId());
            }

            // An empty contactId skips the Android lookup, and a non-numeric one makes parseLong
            // throw NumberFormatException.
            if ((result==null) && (contactId.length()>0))
            {
                long id = Long.parseLong(contactId);
                result=androidContactPhotos.get(id);
            }
        }
        else
        {
            if (contactId.length()>0)
            {
                long id = Long.parseLong(contactId);
                result = androidContactPhotos.get(id);
            }

            if ((result==null) && (picture!=null))
            {
                result =localContactPhotos.get(picture.getRowId());
            }
        }


        return result;
    }

    @Override
    public com.britevex.contacts2.data.local.ProfilePicture getProfilePicture(long localPhotoId)
    {
        ProfilePicture picture = null;
        // containsKey is true even when add stored a null bitmap, so a picture is returned for any
        // added link id. An unknown id returns null.
        if (localContactPhotos.containsKey(localPhotoId))
        {
            picture = new ProfilePicture();
            picture.setRowId(localPhotoId);
        }

        return picture;
    }

    @Override
    public Contact getLocalContact(long contactId)
    {
        // Returns null for unknown ids and for ids that were added without a local contact.
        return localContacts.get(contactId);
    }
}
