package com.britevex.cropimage.events;

import android.graphics.Bitmap;

/**
 * The bitmap to crop has been loaded; null when the file could not be decoded.
 */
public class BitmapLoadedEvent
{
    Bitmap bitmap;

    public BitmapLoadedEvent(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() { return bitmap; }
}
