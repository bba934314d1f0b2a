/*
 * Contact data of the PHOTO MIME type that holds photo bytes and a display photo file id, with a
 * helper that opens the full-size display photo through the content resolver.
 */
package com.britevex.contacts2.data.android;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.britevex.contacts2.data.AndroidCommonData;
import com.britevex.contacts2.data.ContactDataBase;
import com.britevex.contacts2.data.DataMimeType;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("InlinedApi")
    public class Photo extends ContactDataBase {
    protected byte[] photo = null;
    /**
     * Stays -1 until a file id is given, and openDisplayPhoto appends whatever value it holds to
     * the DisplayPhoto URI.
     */
    protected long fileId = -1;
    
    public Photo(byte[] photo, long fileId, AndroidCommonData acd) {
        super(DataMimeType.PHOTO, acd);
        this.photo=photo;
        this.fileId = fileId;
    }

     public byte[] getPhoto() { return photo; }
     public long getFileId() { return fileId; }

     public void setPhoto(byte[] photo) { this.photo = photo; }
     public void setFileId(long fileId) { this.fileId = fileId; }

    /**
     * Returns a stream that the caller must close, or null when opening fails with an IOException.
     */
    public InputStream openDisplayPhoto(Context context) {
        // For example, fileId 42 gives the DisplayPhoto content URI with /42 appended.
        Uri displayPhotoUri = ContentUris.withAppendedId(ContactsContract.DisplayPhoto.CONTENT_URI, this.fileId);

        FileInputStream fd = null;
        try {
            AssetFileDescriptor file_desc = context.getContentResolver().openAssetFileDescriptor(displayPhotoUri, "r");
            fd = file_desc.createInputStream();
        } catch (IOException e) {
		
        }

        return fd;
    }

}
