package com.britevex.cropimage.cropping;

/**
 * The parts of the crop rectangle a touch can grab: a corner resizes two edges, an edge resizes
 * one, MOVE_RECTANGLE moves the whole rectangle, NONE means no part is grabbed.
 */
public enum InteractionZone
{
    NONE,
    MOVE_RECTANGLE,
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}
