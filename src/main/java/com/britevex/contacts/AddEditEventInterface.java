/*
 * Callback that receives an event the user chose to add or to edit.
 */
package com.britevex.contacts;

public interface AddEditEventInterface {
    public abstract void addEvent(EventInfo event);
    public abstract void editEvent(EventInfo event);
}
