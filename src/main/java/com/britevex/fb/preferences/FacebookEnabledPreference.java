/*
 * Keeps one boolean flag in the birthday Preferences helper, keyed by this class's fully qualified
 * name.
 */
package com.britevex.fb.preferences;

import android.content.Context;

import com.britevex.birthday.Preferences;

public class FacebookEnabledPreference {
      public  static final String KEY = FacebookEnabledPreference.class.getName();

      public static void save(Context context, boolean data)
      {
         Preferences.putBool( context, KEY, data );
      }

      public static boolean load( Context context )
      {
         // With no stored entry, including after clear, the flag reads as false.
         boolean data = Preferences.getBool( context, KEY, false );
         return data; 
      }

      public static void clear( Context context )
      {
         Preferences.remove( context, KEY );
      }
      


}
