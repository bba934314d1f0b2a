/*
 * Shows a welcome splash screen that reports success to its caller, fades in, records that the
 * welcome page was shown, and closes itself after two seconds.
 */
package com.britevex.welcome.activities;

import android.os.Bundle;
import android.os.Handler;

import com.britevex.birthday.activities.ThemedMockedFragmentActivity;
import com.britevex.resources.AppResources;
import com.britevex.activities.ActionbarActions.AppIcon;
import com.britevex.activities.ActionbarActions.ShowTitle;
import com.britevex.welcome.util.WelcomeUtil;

public class WelcomePage extends ThemedMockedFragmentActivity {

	@Override
	protected int getLayoutResource() {
		return AppResources.LayoutIds.activity_welcome_page;
	}

	/**
	 * Created with the thread that constructs the activity, so the posted task runs on that
	 * thread's looper.
	 */
	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.NO_ACTION);
		
		// Set before any delay, so the caller receives RESULT_OK even if the user leaves early.
		setResult(RESULT_OK);

		overridePendingTransition(AppResources.AnimationIds.animation_fade_in,
				AppResources.AnimationIds.animation_fade_out);
		
		// Marked shown up front, so an early exit still counts.
		WelcomeUtil.setWelcomePageShown(this,true);
		
		// Wait a little bit, do 'splash', and close splash
			handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Runs 2000 ms after onCreate.
				finish();
			}
		},2000L);

	}	
}
