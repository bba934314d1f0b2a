/*
 * Runs a background loop that takes photo requests from a queue and loads each through a shared
 * ContactPhoto. It posts the result, or the default photo when none is found, to the request's
 * ImageView through the GUI thread's Handler. Callers enqueue with add; clear empties the queue
 * and interrupts the loop, which ends the thread.
 */
package com.britevex.contacts2.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.britevex.contacts2.data.local.ProfilePicture;

import java.util.LinkedList;
import java.util.Queue;

public class PhotoLoaderThread extends java.lang.Thread {
    /**
     * Guarded by its own monitor; add and clear notify waiters on it.
     */
    protected Queue<ContactPhotoReference> imagesToLoad = new LinkedList<ContactPhotoReference>();
    ContactPhoto contactPhoto;
    protected Context context;
    protected Handler guiThread;

    public PhotoLoaderThread(Context c, Handler h, ContactPhoto contactPhoto)
    {
        this.contactPhoto = contactPhoto;
        context = c;
        guiThread = h;
    }


    /**
     * Waits at most 100 ms while the queue is empty, so the interrupt check runs regularly even
     * without a notify. An interrupt during the wait, or one seen by Thread.interrupted(), ends
     * the loop.
     */
    public void run() {
        while (true) {
            try
            {
                synchronized (imagesToLoad) {
                    if (imagesToLoad.size()==0)
                        imagesToLoad.wait(100);
                }
                if (Thread.interrupted()) break;

                ContactPhotoReference bitmapId;
                synchronized (imagesToLoad) {
                    bitmapId = imagesToLoad.poll();
                }
                if (bitmapId != null) load(bitmapId);

            } catch (InterruptedException e) {
                break;
            }
        }

    }

    public void load(ContactPhotoReference bitmapId)
    {

        Bitmap image=null;
        try {
            long contactId;
            ProfilePicture picture;
            // Reads both fields under the reference's lock, as setData writes them, so the id and
            // picture belong to the same request even if the view is rebound meanwhile.
            synchronized (bitmapId) {
                contactId = bitmapId.contactId;
                picture = bitmapId.picture;
            }
            image = contactPhoto.getPhoto(context,contactId, picture);
        } catch (OutOfMemoryError e) {
            image = null;
            System.gc();
        }

		imageLoaded(bitmapId,image);
    }

    /**
     * The view change is posted to the handler because an Android view must be updated on its UI
     * thread.
     */
    public void imageLoaded(ContactPhotoReference bitmapId, Bitmap image) {
		if (image == null)
            image = ContactPhoto.getDefaultPhoto(context);
        UpdatePhotoInImageView task = new UpdatePhotoInImageView(bitmapId.getView(),image);
		guiThread.post(task);
    }

    public void add(ContactPhotoReference bitmapId)
    {
        synchronized (imagesToLoad) {
            imagesToLoad.add(bitmapId);
            imagesToLoad.notifyAll();
        }
    }

    public void clear()
    {
        synchronized (imagesToLoad) {
            imagesToLoad.clear();
            imagesToLoad.notifyAll();
        }
        interrupt();
    }
}
