/*
 * Common picker API, so callers work the same whichever implementation create returned. connectTo
 * binds a view by id, and the four-argument form also sets its min and max range.
 */
package com.britevex.gui;

import android.app.Activity;

public interface GenericNumberPickerInterface {

   public abstract void connectTo( Activity parent, int resourceId );

   public abstract void connectTo( Activity parent, int resourceId, int min,
                                   int max );

   public abstract void setOnChangedListener( GenericNumberPickerChanged listener );

   public abstract void setValue( int value );

   public abstract int getValue();

   public abstract void clearFocus();

   public abstract void setVisibility( int value );

   public int getVisibility();

   public void pressIncrement();

   public void pressDecrement();
   
}
