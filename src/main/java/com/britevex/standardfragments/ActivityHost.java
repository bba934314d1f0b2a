package com.britevex.standardfragments;

import android.content.Intent;

import com.britevex.activities.MockContext;

/**
 * The standard activities' view of the MockContext: while one is set, their starts, results and
 * finish go to it instead of being performed.
 */
public class ActivityHost {
	protected MockContext context;

	protected ActivityHost(MockContext context) {
		this.context = context;
	}

	/**
	 * Null while no MockContext is set.
	 */
	public static ActivityHost get() {
		MockContext context = MockContext.getInstance();
		return (context == null ? null : new ActivityHost(context));
	}

	public void setHostResult(int resultCode) {
		context.setResult(resultCode);
	}

	public void setHostResult(int resultCode, Intent data) {
		context.setResult(resultCode, data);
	}

	public void startActivity(Intent intent) {
		context.startActivity(intent);
	}

	public void startHostActivityForResult(Intent intent, int requestCode) {
		context.startActivityForResult(intent, requestCode);
	}

	public void finishHost() {
		context.finish();
	}
}
