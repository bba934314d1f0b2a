package com.britevex.birthday.fragments;

/**
 * Called when a selection finishes; registered through FragmentCommunication.addListener.
 */
public interface SelectionFinishedListener {
    void onSelectionFinished();
}
