package com.britevex.gui;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

/**
 * Wrapper for the platform NumberPicker on API 11 and later.
 */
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
         // Blocks focus on the inner text field, so the soft keyboard does not open.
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
      return v11.getVisibility();
   }

   @Override
   public void pressIncrement()
   {
      // Notifies the listener with value + 1 without changing the picker itself and without
      // checking the range; when unconnected, getValue gives -1, so the listener receives 0.
      int currentvalue = getValue();
      onValueChange( v11, currentvalue, currentvalue + 1 );
   }

   @Override
   public void pressDecrement()
   {
      // Notifies with value - 1 in the same way; the shown value stays the same.
      int currentvalue = getValue();
      onValueChange( v11, currentvalue, currentvalue - 1 ); 
   }
}
