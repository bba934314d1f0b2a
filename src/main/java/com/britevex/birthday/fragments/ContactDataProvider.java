/*
 * Source of contact data that fragments subscribe to and unsubscribe from as
 * ContactDataChangedInterface listeners.
 */
package com.britevex.birthday.fragments;

public interface ContactDataProvider {
    public abstract void addDataChangedListener(ContactDataChangedInterface listener);
    
    public abstract void removeDataChangedListener(ContactDataChangedInterface listener);
}
