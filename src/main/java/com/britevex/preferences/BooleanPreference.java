/*
 * Holds one on/off flag, starting as false, and saves or loads it in SharedPreferences under the
 * key from getName(); the context constructor loads it at once.
 */
package com.britevex.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class BooleanPreference extends PreferenceObject<Boolean> {
	public BooleanPreference(){
		set(false);
	}

	public BooleanPreference(Context context) {
		this();
		load(context);
	}

	public boolean isEnabled() {
		return data;
	}

	public void setEnabled(boolean isEnabled) {
		data = isEnabled;
	}

	@Override
	public void save(SharedPreferences.Editor edit) {
		edit.putBoolean(getName(), isEnabled());
		edit.commit();
	}

	@Override
	public PreferenceObject<Boolean> load(SharedPreferences settings) {
		// The current value is the fallback, so a missing key keeps false or whatever was set
		// before.
		setEnabled( settings.getBoolean(getName(), isEnabled()) );
		return this;
	}
}
