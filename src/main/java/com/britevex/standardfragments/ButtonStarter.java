package com.britevex.standardfragments;

import android.app.Activity;

import com.britevex.birthday.activities.StartActitivity;

/**
 * StartActitivity under the name the standard activities use: attach binds the button.
 */
public class ButtonStarter extends StartActitivity {
	public ButtonStarter(Activity parent, int buttonResourceId, Class<?> activity) {
		super(parent, buttonResourceId, activity);
	}

	public void attach() {
		onCreate();
	}
}
