/*
 * Holds the contact id and profile picture that an ImageView should show, so that a background
 * loader can read what to load and where to put it.
 */
package com.britevex.contacts2.photo;

import android.widget.ImageView;

import com.britevex.contacts2.data.local.ProfilePicture;

public class ContactPhotoReference {
    /**
     * Stays -1 until setData is called.
     */
    protected long contactId = -1;
    protected ProfilePicture picture = null;
    protected ImageView view = null;

    public ContactPhotoReference(ImageView view) {
        this.view = view;
    }

    /**
     * Replaces both values under the object's lock and returns true when either differs. The
     * picture is compared by reference, so an equal but distinct object counts as a change.
     */
    public boolean setData(long id, ProfilePicture profilePicture) {
        synchronized (this) {
            boolean dataChanged = !equals(id, profilePicture);
            contactId = id;
            picture = profilePicture;
            return dataChanged;
        }
    }

    public boolean equals(long id, ProfilePicture profilePicture)
    {
        if ((contactId==id) && (picture==profilePicture)) return true;
        return false;
    }

    public long getContactId() {
        return contactId;
    }

    public ProfilePicture getPicture() {
        return picture;
    }

    public ImageView getView() {
        return view;
    }
}
