/*
 * Wraps the platform NumberPicker, available from API level 11, behind
 * GenericNumberPickerInterface. connectTo finds the view by id, keeps it in v11 and registers this
 * object as its value-change listener. onValueChange then passes only the new value to the
 * GenericNumberPickerChanged listener. pressIncrement and pressDecrement step the value in code
 * and call onValueChange themselves. Before a NumberPicker is connected, setters do nothing,
 * getValue returns -1 and getVisibility returns GONE.
 */
package com.britevex.gui;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

public class GenericNumberPicker_v11 implements
      NumberPicker.OnValueChangeListener, 
      GenericNumberPickerInterface 
{
   NumberPicker v11;
   GenericNumberPickerChanged onChangedListener;
   
   public void connectTo(Activity parent, int resourceId)
   {
      View v = parent.findViewById( resourceId );
      if (( v != null) && (v instanceof NumberPicker))
      {
         v11 = (NumberPicker)v;
         v11.setOnValueChangedListener( this );
      }
   }

   @Override
   public void connectTo(Activity parent, int resourceId, int min, int max)
   {
      View v = parent.findViewById( resourceId );
      if (( v != null) && (v instanceof NumberPicker))
      {
         v11 = (NumberPicker)v;
         v11.setMaxValue( max );
         v11.setMinValue( min );
         v11.setOnValueChangedListener( this );
         // Stops the picker's child views, such as its input field, from taking focus.
         v11.setDescendantFocusability( NumberPicker.FOCUS_BLOCK_DESCENDANTS );
      }
   }

   @Override
   public void setOnChangedListener( GenericNumberPickerChanged listener )
   {
      onChangedListener = listener;
   }

   @Override
   public void setValue(int value)
   {
      if (v11 != null)
         v11.setValue( value );
   }
   
   @Override
   public int getValue()
   {
      if (v11 != null)
         return v11.getValue();
      else
         return -1;
   }

   public void onValueChange(NumberPicker picker, int oldVal, int newVal)
   { 
      if (onChangedListener != null)
         onChangedListener.numberPickerChanged( newVal );
   }

   @Override
   public void clearFocus()
   {
      if (v11 != null)
         v11.clearFocus();
   }

   public void setVisibility(int value)
   {
      if (v11 != null)
         v11.setVisibility( value );
   }
   
   public int getVisibility()
   {
      if (v11 != null)
         return v11.getVisibility();
      else
         return View.GONE;
   }

   @Override
   public void pressIncrement()
   {
      // Steps the picker up by one and notifies the listener; past the maximum it wraps to the
      // minimum, as the pre-11 picker does.
      if (v11 == null) return;
      int currentvalue = getValue();
      // With a range of 1 to 12, 12 becomes 1 and 5 becomes 6.
      int newValue = (currentvalue >= v11.getMaxValue()) ? v11.getMinValue() : currentvalue + 1;
      v11.setValue( newValue );
      // Called directly so the registered listener learns of the step made in code, with the old
      // and new values.
      onValueChange( v11, currentvalue, newValue );
   }

   @Override
   public void pressDecrement()
   {
      // Steps the picker down by one in the same way, wrapping to the maximum.
      if (v11 == null) return;
      int currentvalue = getValue();
      // With a range of 1 to 12, 1 becomes 12 and 5 becomes 4.
      int newValue = (currentvalue <= v11.getMinValue()) ? v11.getMaxValue() : currentvalue - 1;
      v11.setValue( newValue );
      onValueChange( v11, currentvalue, newValue );
   }
}
