/*
 * Saves and loads the single CustomSound in shared preferences as a JSON string, under a key made
 * from this class's name, and can also remove it.
 */
package com.britevex.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.birthday.Preferences;
import com.britevex.utils.LogEx;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomSoundPreference {
	private static final String NAME = CustomSoundPreference.class.getName();
	
	private CustomSoundPreference() {		
	}
	
	public static void save(Context context, CustomSound sound) {
		// A null sound leaves the stored value unchanged.
		if (sound==null)
			return;
		
    	SharedPreferences.Editor edit = Preferences.getEditor(context);
    	if (edit!=null) {
    		edit.putString(NAME, sound.toJSON().toString());
    		edit.commit();
    	}
	}

	public static CustomSound load(Context context) {
		SharedPreferences pref = Preferences.get(context);
		if (pref==null)
			return new CustomSound();
		
		CustomSound result;
		
		try {
			// A missing entry reads as an empty JSON object, which yields a default, disabled
			// CustomSound. Text that cannot be parsed is logged and also yields a default.
			String jsonString = pref.getString(NAME,"{}");
			JSONObject o = new JSONObject(jsonString);
			result = CustomSound.fromJSON(o);
		} catch (JSONException e) {
			LogEx.e("com.britevex.birthdayviewer",e);
			result = new CustomSound();
		}
		
		return result;
	}
	
    public static void clear(Context context) {
    	SharedPreferences.Editor edit = Preferences.getEditor(context);
    	if (edit!=null) {
        	edit.remove(NAME);
        	edit.commit();
    	}
    }	
}
