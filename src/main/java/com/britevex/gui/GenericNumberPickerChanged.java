/*
 * Callback that receives a picker's new value after each change.
 */
package com.britevex.gui;

public interface GenericNumberPickerChanged
{
   public abstract void numberPickerChanged( int newVal );
}
