/*
 * Stores one on/off flag through the birthday Preferences helper, keyed by this class's fully
 * qualified name. load yields false when nothing is stored, and clear removes the entry.
 */
package com.britevex.fb.preferences;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class AllowMultipleAccounts {
      public  static final String KEY = AllowMultipleAccounts.class.getName();
      public  static final boolean DEFAULT = false;

      public static void save(Context context, boolean data)
      {
         Preferences.putBool( context, KEY, data );
      }

      public static boolean load( Context context )
      {
         boolean data = Preferences.getBool( context, KEY, DEFAULT );
         return data; 
      }

      public static void clear( Context context )
      {
         Preferences.remove( context, KEY );
      }
      


}
