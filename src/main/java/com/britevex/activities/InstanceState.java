/*
 * Contract for objects that restore and save their own state in a Bundle.
 */
package com.britevex.activities;

import android.os.Bundle;

public interface InstanceState {
	public void restoreInstanceState(Bundle savedInstanceState);
	public void onSaveInstanceState(Bundle outState);
}
