package com.britevex.birthday.activities;

import android.app.Activity;
import android.os.Bundle;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.DefaultTheme;
import com.britevex.standardfragments.MockedFragmentActivity;

/**
 * A standard MockedFragmentActivity in the theme the user chose (DefaultTheme).
 */
public abstract class ThemedMockedFragmentActivity extends MockedFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before the base class sets the layout.
		applyDefaultTheme(this);
		super.onCreate(savedInstanceState);
	}

	public static void applyDefaultTheme(Activity activity) {
		boolean useDefaultTheme = DefaultTheme.load(activity);
		if (useDefaultTheme) activity.setTheme(R.style.MyAppTheme);
		else activity.setTheme(R.style.MyAppTheme_Black);
	}
}
