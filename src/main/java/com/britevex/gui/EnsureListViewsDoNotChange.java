/*
 * Saves a GridView's first visible position into an instance-state Bundle and reads it back after
 * the activity is recreated.
 */
package com.britevex.gui;

import android.os.Bundle;
import android.widget.GridView;

public class EnsureListViewsDoNotChange {
   protected static String FIRST_VISIBLE = "com.britevex.gui.EnsureListViewsDoNotChange";

   public static void onSaveInstanceState( Bundle outState, GridView list ) 
   {
      if ((outState != null ) && (list != null))
      {
         int position = list.getFirstVisiblePosition();
         
         outState.putInt(FIRST_VISIBLE, position);
      }
   }

   public static int restoreInstanceState( Bundle savedInstanceState ) 
   {
      // Yields 0, the top of the list, when the Bundle is null or holds no saved position.
      int position = 0;
      if ((savedInstanceState != null ) && (savedInstanceState.containsKey( FIRST_VISIBLE )))
           position = savedInstanceState.getInt( FIRST_VISIBLE );
      
      return position;
   }
   
}
