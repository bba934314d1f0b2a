/*
 * Adapts a NumberPicker_v10 view to GenericNumberPickerInterface and also acts as the picker
 * factory: create returns GenericNumberPicker_v11 on API level 11 and above, and this class
 * otherwise. connectTo must come first; it finds the view by id, keeps it and registers this
 * object as its change listener. Each change then reaches the GenericNumberPickerChanged listener
 * as the new value only. Until a matching view is connected, setValue, clearFocus and
 * setVisibility do nothing, getValue returns -1 and getVisibility returns GONE.
 */
package com.britevex.gui;

import android.app.Activity;
import android.view.View;

import com.britevex.utils.ApiLevel;

public class GenericNumberPicker implements
      NumberPicker_v10.OnChangedListener, 
      GenericNumberPickerInterface 
{
   NumberPicker_v10 v10;
   GenericNumberPickerChanged onChangedListener;
   
   /**
    * Private, so callers go through create, which picks the implementation by API level.
    */
   private GenericNumberPicker()
   {
      
   }
   
   public static GenericNumberPickerInterface create()
   {
      return ApiLevel.atLeastApiLevel11() ? new GenericNumberPicker_v11() : new GenericNumberPicker();
         
   }
   
   public void connectTo(Activity parent, int resourceId)
   {
      View v = parent.findViewById( resourceId );
      // If the id is missing or names another view type, v10 keeps its previous value and no
      // listener is set.
      if (( v != null) && (v instanceof NumberPicker_v10))
      {
         v10 = (NumberPicker_v10)v;
         v10.setOnChangeListener( this );
      }
   }

   @Override
   public void connectTo(Activity parent, int resourceId, int min, int max)
   {
      View v = parent.findViewById( resourceId );
      if (( v != null) && (v instanceof NumberPicker_v10))
      {
         v10 = (NumberPicker_v10)v;
         v10.setRange( min, max );
         v10.setOnChangeListener( this );
         v10.setDescendantFocusability( NumberPicker_v10.FOCUS_BLOCK_DESCENDANTS );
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
      if (v10 != null)
         v10.setCurrent( value );
   }
   
   @Override
   public int getValue()
   {
      if (v10 != null)
         return v10.getCurrent();
      else
         return -1;
   }

   public void onChanged( NumberPicker_v10 picker, int oldVal, int newVal )
   {
      if (onChangedListener != null)
         onChangedListener.numberPickerChanged( newVal );
   }

   @Override
   public void clearFocus()
   {
      if (v10 != null)
         v10.clearFocus();
   }

   public void setVisibility(int value)
   {
      if (v10 != null)
         v10.setVisibility( value );
   }
   
   public int getVisibility()
   {
      if (v10 != null)
         return v10.getVisibility();
      else
         return View.GONE;
   }

   @Override
   public void pressIncrement()
   {
      v10.onClick( v10.getIncrementButton() );
   }

   @Override
   public void pressDecrement()
   {
      v10.onClick( v10.getDecrementButton() );
   }
}
