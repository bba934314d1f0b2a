/*
 * Contract to start and query selection mode and to notify listeners when selection finishes.
 */
package com.britevex.birthday.fragments;

public interface FragmentCommunication {
    void onSelectionFinished();
    void addListener(SelectionFinishedListener listener);
    void removeListener(SelectionFinishedListener listener);

    void startSelection();
    boolean isSelectionMode();
}
