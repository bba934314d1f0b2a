/*
 * Activity that shows the gift selection layout with the screenshot menu, a hidden title and a
 * back app icon, on top of what StartSubTask sets up.
 */
package com.britevex.gifts.activities;

import android.os.Bundle;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;

public class ShowGiftSelection extends StartSubTask {

	
   @Override
   public void onCreate( Bundle savedInstanceState )
   {
      // Runs first, as Android requires of onCreate overrides.
      super.onCreate( savedInstanceState );
      
      setContentView( R.layout.activity_show_gift_selection );
      
      setMenuResourceId( R.menu.menu_screenshot );
      setActionbarActions( ActionbarActions.ShowTitle.TITLE_HIDDEN, ActionbarActions.AppIcon.BACK );
   }
   
}
