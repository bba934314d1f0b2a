/*
 * Persists an integer version, defaulting to 1, through the base Preferences helper. save writes
 * it to both preference stores. load reads the old-style store when that store already holds the
 * key, and otherwise reads the newer store.
 */
package com.britevex.fb.preferences;

import android.content.Context;

import com.britevex.base.Preferences;

public class DB_Version_Preference {
   public  static final String KEY = "com.britevex.birthday.fb.preferences.DB_Version_Preference";
   public  static final int DEFAULT = 1;

   public static void save(Context context, int data)
   {
      Preferences.putIntInBothPreferences( context, KEY, data );
   }
   
   public static int load( Context context )
   {
      int data = DEFAULT;
      if (Preferences.oldStylePreferenceExists( context, KEY ))
         data = Preferences.getIntForPreferenceObject( context, KEY, DEFAULT );
      else
         data = Preferences.getInt( context, KEY, DEFAULT );
      
      return data; 
   }

}
