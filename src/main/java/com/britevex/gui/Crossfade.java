package com.britevex.gui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;

import com.britevex.utils.ApiLevel;

/**
 * Does nothing if any argument is null, so neither view's visibility changes then.
 */
public class Crossfade {
   /***
    * Cross-fades from the progress view to the content view. When the animation is complete, the progress view is hidden.
    * Below API level 11 there is no cross-fading; the content view is shown and the progress view hidden immediately.
    */
      
      public static void perform(Context context, final View content, final View progress)
      {
         if ((context != null) && (content != null) && (progress != null))
         {
            // Below API 11 the view alpha and animate() calls are missing, so the views switch
            // without animation.
            if (! ApiLevel.atLeastApiLevel11())
            {
               performImmediately( context, content, progress );
               return;
            }
            
            // Retrieve the system's default "short" animation time.
            int mShortAnimationDuration = context.getResources().getInteger(
                    android.R.integer.config_shortAnimTime );

            // Set the content view to 0% opacity but visible, so that it is visible
            // (but fully transparent) during the animation.
            content.setAlpha( 0f );
            // Alpha is set to 0 before the view becomes visible so the content does not flash at
            // full opacity.
            content.setVisibility( View.VISIBLE );

            // Animate the content view to 100% opacity, and clear any animation
            // listener set on the view.
            content.animate().alpha( 1f )
                 .setDuration( mShortAnimationDuration )
                 .setListener( null );

            // Animate the loading view to 0% opacity. After the animation ends,
            // set its visibility to GONE as an optimization step (it won't
            // participate in layout passes, etc.)
            progress.animate().alpha( 0f )
                 .setDuration( mShortAnimationDuration )
                 .setListener(new AnimatorListenerAdapter() {
                    // The progress view is hidden only after it has faded out.
                    @Override
                    public void onAnimationEnd( Animator animation) {
                       progress.setVisibility( View.GONE );
                    }
                 }); 
         }
      }

      private static void performImmediately(Context context, View content, View progress)
      {
         content.setVisibility( View.VISIBLE );
         progress.setVisibility( View.GONE );
      }
      
}
