/*
 * Saves a set of long IDs as text and returns it as the raw string. Like the version preference,
 * it reads the old-style store first when that store has the key.
 */
package com.britevex.fb.preferences;

import android.content.Context;

import com.britevex.base.Preferences;

import java.util.HashSet;

public class SelectedFriendsPreference {
   public  static final String KEY = "com.britevex.fb.preferences.SelectedFriendsPreference";
   public  static final String DEFAULT = "{}";

   public static void save(Context context, HashSet<Long> data)
   {
      // HashSet.toString gives bracketed, comma-separated text in no fixed order, so {7, 3}
      // becomes "[3, 7]" or "[7, 3]". An empty set gives "[]", not the "{}" default.
      String convertedData = data.toString();
      Preferences.putStringInBothPreferences( context, KEY, convertedData );
   }
   
   public static String load( Context context )
   {
      String data = DEFAULT;
      if (Preferences.oldStylePreferenceExists( context, KEY ))
         data = Preferences.getStringForPreferenceObject( context, KEY, DEFAULT );
      else
         data = Preferences.getString( context, KEY, DEFAULT );
      
      return data; 
   }
   
   public static void clear( Context context )
   {
      Preferences.remove( context, KEY );
   }
   


}
