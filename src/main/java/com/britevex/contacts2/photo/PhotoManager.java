/*
 * Sends photo requests to a PhotoLoaderThread started on first use, either queueing them or
 * loading them on the caller's thread, depending on the static mode. Also loads the
 * photo-selection preference when built.
 */
package com.britevex.contacts2.photo;

import android.content.Context;
import android.os.Handler;

import com.britevex.contacts2.preferences.PhotoSelectionPreference;

public class PhotoManager implements PhotoManagerInterface {
    public enum Mode {ASYNCHRONOUS, SYNCHRONOUS}
    /**
     * Shared by every manager. In SYNCHRONOUS mode the worker thread is still started, but load
     * runs on the calling thread.
     */
    public static Mode mode = Mode.ASYNCHRONOUS;


    ContactPhoto contactPhoto;
    protected Context context;
    Handler guiThread;

    public Object lock = new Object();

    PhotoLoaderThread workerThread = null;

    public PhotoManager(Context context, Handler guiThread, ContactPhoto contactPhoto)
    {
        this.contactPhoto = contactPhoto;
        this.context = context;
        this.guiThread = guiThread;

        PhotoSelectionPreference.load(context);
    }

    public void addToQueue(ContactPhotoReference bitmapId)
    {
        if (workerThread==null) {
            workerThread = new PhotoLoaderThread(this.context,this.guiThread,contactPhoto);
            workerThread.start();
        }
        if (mode.equals(Mode.ASYNCHRONOUS)) workerThread.add(bitmapId);
        else workerThread.load(bitmapId);
    }

    /**
     * Stops the worker and drops it, so the next addToQueue starts a new thread.
     */
    public void clear()
    {
        if (workerThread != null) workerThread.clear();
        workerThread = null;
    }

}
