/*
 * Models one alarm tied to a contact: its time, contact id, Facebook uid, and sound, vibrate and
 * active flags. toJSON writes these under the key constants, and fromJSON reads them back into a
 * new instance, or returns null when a required key is missing or has the wrong type. toText turns
 * the alarm time into a localized "today" or "tomorrow" label.
 */
package com.britevex.alarm;

import android.content.Context;

import com.britevex.BirthdayBase.R;
import com.britevex.base.Convert;
import com.britevex.utils.LogEx;
import com.britevex.utils.TextUtils;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmDefinition {
	/**
	 * These key strings are shared by toJSON and fromJSON. Renaming one makes fromJSON return null
	 * for objects written under the old key, because getString, getLong and getBoolean throw on a
	 * missing key.
	 */
	protected static final String PLAYING_SOUND = "playingsound";
	protected boolean playingSound = true;

	protected static final String VIBRATE = "vibrate";
	protected boolean vibrating = true;

	protected static final String ACTIVE = "active";
	protected static final String INACTIVE = "inactive";
	/**
	 * The no-argument constructor leaves this false, while the (time, contactId) constructor sets
	 * it to true.
	 */
	protected boolean active = false;

	protected static final String ALARM_TIME = "alarmtime";
	protected DateTime alarmTime = null;


	public static final String CONTACT_ID = "com.britevex.alarm.AlarmDefinition.ContactId";
	protected String contactId = "";

	public static final String FACEBOOK_UID = "com.britevex.alarm.AlarmDefinition.FacebookUID";
	protected String facebookUID = "";

	public AlarmDefinition() {
	}


	public AlarmDefinition(String contactId, String facebookUID, DateTime alarmTime, boolean playingSound, boolean vibrating, boolean active) {
		this.alarmTime = alarmTime;
		this.contactId = contactId;
		this.facebookUID = facebookUID;
		this.playingSound = playingSound;
		this.vibrating = vibrating;
		this.active = active;
	}

	/**
	 * facebookUID stays empty, and sound and vibrate keep their default of true.
	 */
	public AlarmDefinition(DateTime alarmTime,String contactId) {
		this.alarmTime = alarmTime;
		this.contactId = contactId;
		this.active = true;
	}

	/**
	 * Returns null when json is null or when any read throws JSONException. The exception is
	 * swallowed, so the caller only sees null.
	 */
	public static AlarmDefinition fromJSON(JSONObject json) {
		AlarmDefinition result = null;
		if (json != null) {
			try {
				String contactId = json.getString(CONTACT_ID);
				String facebookUid = json.getString(FACEBOOK_UID);
				long timeInMillis = json.getLong(ALARM_TIME);
				boolean playingSound = json.getBoolean(PLAYING_SOUND);
				boolean vibrating = json.getBoolean(VIBRATE);
				boolean active;
				// An "inactive" key takes precedence and is negated. For example,
				// {"inactive":true,"active":true} gives active=false. toJSON writes only the
				// "active" key.
				if (json.has(INACTIVE)) {
					active = !json.getBoolean(INACTIVE);
				}
				else {
					active = json.getBoolean(ACTIVE);
				}

				// Joda builds this from epoch milliseconds in the default time zone, so the hour
				// and minute read later depend on the device zone.
				DateTime alarmTime = new DateTime(timeInMillis);

				result = new AlarmDefinition(contactId,facebookUid,alarmTime,playingSound,vibrating,active);
			} catch (JSONException e) {
				// malformed entries are ignored, null is returned
			}
		}

		return result;
	}
	
	/**
	 * alarmTime must be non-null here. getMillis on null throws a NullPointerException, which the
	 * JSONException handler does not catch.
	 */
	public JSONObject toJSON() {
		
		JSONObject result = new JSONObject();
		
		try {
			result.put(ALARM_TIME, alarmTime.getMillis());
			result.put(CONTACT_ID, contactId);
			result.put(FACEBOOK_UID, facebookUID);
			
			result.put(PLAYING_SOUND, playingSound);
			result.put(VIBRATE, vibrating);
			result.put(ACTIVE,active);
		} catch (JSONException e) {
			LogEx.e(AlarmDefinition.class.getName(),e);
		}

		return result;
	}

	/**
	 * An alarm with no time counts as not in the past.
	 */
	public boolean isBeforeNow() {
		if (alarmTime == null) return false;
		DateTime now = new DateTime();
		return alarmTime.isBefore(now);
	}
	
	public DateTime getAlarmTime() {
		return alarmTime;
	}

    /**
     * Without a time, the getters fall back to 8:00 (hour 8, minute 0).
     */
    public int getHourOfDay() {
        return (alarmTime == null)?8:alarmTime.getHourOfDay();
    }

    public int getMinuteOfHour() {
        return (alarmTime == null)?0:alarmTime.getMinuteOfHour();
    }

	public String getContactId() {
		return contactId;
	}
	
	public String getFacebookUid() {
		return facebookUID;
	}
	
	public boolean isPlayingSound() {
		return playingSound;
	}
	
	public boolean isVibrating() {
		return vibrating;
	}

	public void setAlarmTime(DateTime alarmTime) {
		this.alarmTime = alarmTime;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public void setPlayingSound(boolean playingSound) {
		this.playingSound = playingSound;
	}
	
	public void setVibrating(boolean vibrating) {
		this.vibrating = vibrating;
	}

    /**
     * Has the same effect as setAlarmTime.
     */
    public void changeTimeTo(DateTime nextEvent) {
        alarmTime = nextEvent;
    }


	/**
	 * Requires a non-null alarmTime. "Today" means the day-of-year matches the current date. Any
	 * other day falls through to the "tomorrow" string.
	 */
	public String toText(Context context) {
		boolean today = (new DateTime().getDayOfYear() == getAlarmTime().getDayOfYear());
		
		String result = context.getResources().getString(R.string.today);
		
		if (!today) {
			result = context.getResources().getString(R.string.tomorrow);
		}
		
		String time = Convert.timeToString(getAlarmTime().getHourOfDay(), getAlarmTime().getMinuteOfHour(), context); 
		
		// The chosen resource string contains an "age" placeholder, which is replaced by the
		// formatted time, for example 18:30.
		result = TextUtils.replaceParam("age", time, result);
		return result;
	}


	public void setActive(boolean active) {
		this.active = active;
	}
	
	public boolean isActive() {
		return this.active;
	}


    @Override
	public String toString() {
		// Also dereferences alarmTime, so it fails when no time is set.
		return "Contact Id: "+contactId + "Facebook Id: " + facebookUID + "Alarm: " + alarmTime.toString() + ";Active: " + active + ";Active: " + active + ";Vibrate: " + vibrating + ";Sound: " + playingSound;
	}

}
