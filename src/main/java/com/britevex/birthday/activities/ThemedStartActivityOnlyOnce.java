package com.britevex.birthday.activities;

import android.os.Bundle;

import com.britevex.standardfragments.StartOnceActivity;

/**
 * A StartOnceActivity in the theme the user chose (DefaultTheme).
 */
public abstract class ThemedStartActivityOnlyOnce extends StartOnceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before the base class sets the layout and calls startActivityOnce.
		ThemedMockedFragmentActivity.applyDefaultTheme(this);
		super.onCreate(savedInstanceState);
	}
}
