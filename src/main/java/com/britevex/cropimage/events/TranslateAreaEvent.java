package com.britevex.cropimage.events;

/**
 * The user dragged the whole crop rectangle by deltaX, deltaY view pixels since the last event.
 */
public class TranslateAreaEvent
{
    float deltaX;
    float deltaY;

    public TranslateAreaEvent(float deltaX, float deltaY)
    {
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    public float getDeltaX() { return deltaX; }

    public float getDeltaY() { return deltaY; }
}
