package com.britevex.standardfragments;

import android.app.Activity;
import android.view.View;

/**
 * Stands in for the advertisement integration of the standard activities. It shows no
 * advertisements: every call does nothing.
 */
public class Advertisements {
	public void attach(View rootView, Activity activity) {
	}

	public void resume() {
	}

	public void pause() {
	}

	public void release() {
	}
}
