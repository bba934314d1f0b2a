/*
 * Context wrapper that records, instead of performing, activity and service starts, result setting
 * and finish calls, so callers can inspect them later. A single static instance is shared through
 * setInstance and getInstance; the activity base classes check it on each start and finish and
 * route the call here when it is not null. clear resets the recorded state between uses.
 */
package com.britevex.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

public class MockContext extends ContextWrapper {
	Intent intent = null;
	protected int requestCode = -1;
	/**
	 * Stays 0 until clear sets it to -1.
	 */
	protected int resultCode;
	protected Intent data;
	protected boolean finishing = false;

	protected static MockContext instance = null;

	public MockContext(Context base) {
		super(base);
	}

	public static void setInstance(MockContext context) {
		MockContext.instance = context;
	}

	public static MockContext getInstance() {
		return instance;
	}

	public void clear() {
		requestCode = -1;
		resultCode = -1;
		intent = null;
		data = null;
		finishing = false;
	}

	public void finish() {
		finishing = true;
	}
	
	public boolean isFinishing() {
		return finishing;
	}
	
	public Intent getData() {
		return data;
	}
	
	public Intent getIntent() {
		return intent;
	}
	
	public int getRequestCode() {
		return requestCode;
	}
	
	public int getResultCode() {
		return resultCode;
	}

	public void startActivity(Intent intent) {
		this.intent = intent;
	}

	public ComponentName startService (Intent service) {
		intent = service;
		return null;
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		this.intent = intent;
		this.requestCode = requestCode;
	}

	public void setResult(int resultCode) {
		this.resultCode = resultCode;
	}
	
	public void setResult(int resultCode, Intent data) {
		this.resultCode = resultCode;
		this.data = data;
	}
}
