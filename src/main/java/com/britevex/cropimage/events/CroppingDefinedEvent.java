package com.britevex.cropimage.events;

import android.graphics.Rect;

/**
 * The crop rectangle settled; croppingRect is the region of the bitmap to crop, in bitmap pixels.
 */
public class CroppingDefinedEvent
{
    Rect croppingRect;

    public CroppingDefinedEvent(Rect croppingRect)
    {
        this.croppingRect = croppingRect;
    }

    public Rect getCroppingRect() { return croppingRect; }
}
