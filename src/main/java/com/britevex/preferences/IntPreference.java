/*
 * Abstract base for integer settings that start at 0 and are saved to or loaded from
 * SharedPreferences under getName(); construction loads the stored value immediately.
 */
package com.britevex.preferences;

import android.content.Context;
import android.content.SharedPreferences;

abstract public class IntPreference extends PreferenceObject<Integer> {
	public IntPreference(Context context) {
		set(new Integer(0));
		
		load(context);
	}
	
	public int getValue() {
		return data;
	}
	
	public void setValue(int newValue) {
		data = new Integer(newValue);
	}  

	@Override
	public void save(SharedPreferences.Editor edit) {
		edit.putInt(getName(), getValue());
		edit.commit();
	}

	@Override
	public PreferenceObject<Integer> load(SharedPreferences settings) {
		// The current value is passed as the fallback, so an absent key leaves the existing value,
		// 0 after construction.
		setValue(settings.getInt(getName(), getValue()));
		return this;
	}

}
