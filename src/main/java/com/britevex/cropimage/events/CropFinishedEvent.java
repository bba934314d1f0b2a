package com.britevex.cropimage.events;

/**
 * The cropped image has been written to its output file.
 */
public class CropFinishedEvent
{
}
