package com.britevex.standardfragments;

import android.os.Bundle;

/**
 * A MockedFragmentActivity that calls startActivityOnce on its first creation only, not again when
 * it is recreated. It has no layout unless a subclass gives one.
 */
public abstract class StartOnceActivity extends MockedFragmentActivity {
	boolean alreadyStarted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag is restored from saved state, so recreation does not start the task again.
		if (savedInstanceState != null)
			alreadyStarted = savedInstanceState.getBoolean(ALREADY_STARTED, false);

		if (!alreadyStarted) {
			alreadyStarted = true;
			startActivityOnce();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle icicle) {
		super.onSaveInstanceState(icicle);
		icicle.putBoolean(ALREADY_STARTED, alreadyStarted);
	}

	protected abstract void startActivityOnce();

	@Override
	protected int getLayoutResource() {
		return 0;
	}

	private static final String ALREADY_STARTED = "AlreadyStarted";
}
