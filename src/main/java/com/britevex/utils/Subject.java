/*
 * Exposes Observable's protected changed flag to callers outside the class.
 */
package com.britevex.utils;

import java.util.Observable;

public class Subject extends Observable {
    public void setDirty() {
        setChanged();
    }

    public boolean isDirty() {
        return hasChanged();
    }
}
