/*
 * Accepts a photo request for later display in its view.
 */
package com.britevex.contacts2.photo;

public interface PhotoManagerInterface {
    public void addToQueue(ContactPhotoReference bitmapId);
}
