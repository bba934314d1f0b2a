package com.britevex.cropimage.events;

import com.britevex.cropimage.cropping.InteractionZone;

/**
 * The user dragged the edge named by zone by deltaX, deltaY view pixels since the last event.
 */
public class TranslateEdgeEvent
{
    float deltaX;
    float deltaY;
    InteractionZone zone;

    public TranslateEdgeEvent(float deltaX, float deltaY, InteractionZone zone)
    {
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.zone = zone;
    }

    public float getDeltaX() { return deltaX; }

    public float getDeltaY() { return deltaY; }

    public InteractionZone getZone() { return zone; }
}
