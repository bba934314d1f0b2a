package com.britevex.cropimage.events;

/**
 * The user lifted the finger after dragging the crop rectangle or one of its zones.
 */
public class InteractionCompletedEvent
{
}
