/*
 * Stores a UserMessageManager in SharedPreferences as one JSON string under the key from
 * getName().
 */
package com.britevex.birthday.messaging;

import android.content.SharedPreferences;

import com.britevex.preferences.PreferenceObject;
import com.britevex.utils.LogEx;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMessagesPreference extends PreferenceObject<UserMessageManager>
{
	@Override
	public void save(SharedPreferences.Editor edit)
	{
		edit.putString(getName(), get().toJSON().toString() );
	}
	
	@Override
	public UserMessagesPreference load(SharedPreferences settings)
	{
		try
		{
			String settingsName = getName();
			// A missing key yields "{}", which fromJSON turns into a manager with no messages; a
			// parse error is logged and the value set earlier stays.
			String settingsContent = settings.getString(settingsName, "{}");
			
			JSONObject o = new JSONObject(settingsContent);
			UserMessageManager messageManager = UserMessageManager.fromJSON(o);
			if (messageManager != null)
			{
				set(messageManager);
			}
		} catch (JSONException e)
		{
			LogEx.e(UserMessagesPreference.class.getName(),e);
		}
		
		return this;
	}
}
