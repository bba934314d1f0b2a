/*
 * Callback receiving a download's byte count and which picture was added, updated or removed.
 */
package com.britevex.fb;

import com.britevex.contacts2.data.local.ProfilePicture;

public interface DownloadPictureFinishedInterface {
    public void finished(int downloadedNumberOfBytes, ProfilePicture addedPicture, ProfilePicture updatedPicture, ProfilePicture removedPicture);
}
