/*
 * Callbacks from CircularSelection for each touch update and for the gesture's final segment.
 */
package com.britevex.alarm.ui;

public interface CircularSelectionListener {
	void onSegmentSelected(int segment);
	void onSelectionCompleted(int segment);
}
