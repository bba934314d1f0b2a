/*
 * Holds one alarm tied to a contact, with its time and its sound, vibrate and active flags, and
 * converts it to and from JSON. A contact is referenced in one of two forms: lookup keys with a
 * local contact id, or the contact id and Facebook UID pair that for_V148 builds and isVersion148
 * detects. toJSON writes the lookup form only when lookup keys are set. fromJSON picks the form by
 * whether the lookupKeys key is present. toText formats the alarm time for display.
 */
package com.britevex.alarm;

import android.content.Context;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts2.data.android.LookupKeys;
import com.britevex.base.Convert;
import com.britevex.utils.LogEx;
import com.britevex.utils.TextUtils;

import java.util.Set;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmDefinition2 {
    /**
     * JSON key names; toJSON never writes INACTIVE, and fromJSON reads it only when it is present.
     */
    protected static final String ALARM_TIME = "alarmtime";
    protected static final String PLAYING_SOUND = "playingsound";
    protected static final String VIBRATE = "vibrate";
    protected static final String ACTIVE = "active";
    protected static final String INACTIVE = "inactive";

    public static final String LOCAL_CONTACT_ID = "localContactId";

    public static final String ID = "id";
    public static final String LOOKUP_KEYS = "lookupKeys";
    /**
     * Used as the JSON keys for the contact id and Facebook UID pair.
     */
    public static final String CONTACT_ID = "com.britevex.alarm.AlarmDefinition.ContactId";
    public static final String FACEBOOK_UID = "com.britevex.alarm.AlarmDefinition.FacebookUID";

    protected String id = null;
    protected boolean active = false;
    protected DateTime alarmTime = null;
    /**
     * An empty string means unset, as isVersion148 tests; lookupKeys uses null and localContactId
     * uses -1 for the same purpose.
     */
    protected String contactId = "";
    protected String lookupKeys = null;
    protected long localContactId = -1;

    protected String facebookUID = "";
    protected boolean playingSound = true;
    protected boolean vibrating = true;

    public AlarmDefinition2() {
        super();
    }

    public AlarmDefinition2(
            String id,
            String lookupKeys,
            long localContactId,
            DateTime alarmTime,
            boolean playingSound,
            boolean vibrating,
            boolean active
    ) {
        this.id = id;
        this.alarmTime = alarmTime;
        this.lookupKeys = lookupKeys;
        this.localContactId = localContactId;
        this.playingSound = playingSound;
        this.vibrating = vibrating;
        this.active = active;
    }

    /**
     * Three-argument form: active is true, sound and vibrate keep their default of true, and no
     * lookup keys or local contact id are set.
     */
    public AlarmDefinition2(
            String id,
            DateTime alarmTime,
            String contactId
    ) {
        this.id = id;
        this.alarmTime = alarmTime;
        this.contactId = contactId;
        this.active = true;
    }

    /**
     * Builds the contact id form: lookup keys are null and the local contact id is -1, and the two
     * identifiers are set afterwards.
     */
    public static AlarmDefinition2 for_V148(
            String id,
            String contactId,
            String facebookUId,
            DateTime alarmTime,
            boolean playingSound,
            boolean vibrating,
            boolean active
    ) {
        AlarmDefinition2 d = new AlarmDefinition2(
                id, null, -1, alarmTime,
                playingSound, vibrating, active);
        d.setContactId(contactId);
        d.setFacebookUid(facebookUId);
        return d;
    }

    /**
     * Returns null for a null object, or when any required key is missing or has the wrong type,
     * because every JSONException leads to the early return.
     */
    public static AlarmDefinition2 fromJSON(JSONObject o) {
        AlarmDefinition2 d = null;
        if (o == null) return d;
        else {
            String id = null;
            long millis;
            boolean playingSound, vibrating, active;
            DateTime dt;
            String lookupKeys = null;
            long localContactId = -1;
            String contactId = null;
            String facebookUID = null;

            try {
                // The id stays empty when the ID key is absent.
                id = "";
                millis = o.getLong(ALARM_TIME);
                playingSound = o.getBoolean(PLAYING_SOUND);
                vibrating = o.getBoolean(VIBRATE);

                // An INACTIVE key takes precedence and is inverted; otherwise ACTIVE must be
                // present.
                if (o.has(INACTIVE)) {
                    boolean inactive = o.getBoolean(INACTIVE);
                    if (!inactive) active = true;
                    else active = false;
                } else {
                    active = o.getBoolean(ACTIVE);
                }

                if (o.has(ID)) {
                    id = o.getString(ID);
                }

                // The lookup form also needs localContactId; without lookupKeys, both CONTACT_ID
                // and FACEBOOK_UID are required.
                if (o.has(LOOKUP_KEYS)) {
                    lookupKeys = o.getString(LOOKUP_KEYS);
                    localContactId = o.getLong(LOCAL_CONTACT_ID);
                } else {
                    contactId = o.getString(CONTACT_ID);
                    facebookUID = o.getString(FACEBOOK_UID);
                }

                dt = new DateTime(millis);
            } catch (JSONException e) {
                return d;
            }

            // getString never yields null, so this branch is taken exactly when the JSON has no
            // lookupKeys key. Lookup keys then stay null, as in the V148 form.
            if ((lookupKeys == null) && (localContactId == -1)) {
                d = new AlarmDefinition2(id, null, localContactId, dt, playingSound, vibrating, active);
                d.setContactId(contactId);
                d.setFacebookUid(facebookUID);
            }
            else {
                d = new AlarmDefinition2(id, lookupKeys, localContactId, dt, playingSound, vibrating, active);
            }
        }
        return d;
    }

    public void setFacebookUid(String facebookUID) {
        this.facebookUID = facebookUID;
    }

    /**
     * Writes ACTIVE rather than INACTIVE, and always writes CONTACT_ID and FACEBOOK_UID. Output in
     * the lookup form therefore reads back through the lookup branch of fromJSON, which ignores
     * those two keys. A JSONException is logged and the partly filled object is returned.
     */
    public JSONObject toJSON() {
        JSONObject o = new JSONObject();
        try {
            o.put(ALARM_TIME, alarmTime.getMillis());
            o.put(ID, id);
            if (lookupKeys != null){
                o.put(LOCAL_CONTACT_ID, localContactId);
                o.put(LOOKUP_KEYS, lookupKeys);
            }
            o.put(PLAYING_SOUND, playingSound);
            o.put(VIBRATE, vibrating);
            o.put(ACTIVE, active);
            o.put(CONTACT_ID, contactId);
            o.put(FACEBOOK_UID, facebookUID);
        } catch (JSONException e) {
            LogEx.e(AlarmDefinition2.class.getName(), e);
        }
        return o;
    }

    public boolean isBeforeNow() {
        // An alarm with no time counts as not before now.
        if (alarmTime == null) return false;
        return alarmTime.isBefore(new DateTime());
    }

    public DateTime getAlarmTime() {
        return this.alarmTime;
    }

    public int getHourOfDay() {
        // Without an alarm time the hour defaults to 8, and getMinuteOfHour defaults to 0, giving
        // 8:00.
        if (alarmTime == null) return 8;
        return alarmTime.getHourOfDay();
    }

    public String getId() {
        return id;
    }

    public int getMinuteOfHour() {
        if (alarmTime == null) return 0;
        return alarmTime.getMinuteOfHour();
    }

    public String getContactId() {
        return contactId;
    }

    public String getFacebookUid() {
        return facebookUID;
    }

    public String getLookupKeys() {
        return lookupKeys;
    }

    public long getLocalContactId() {
        return localContactId;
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
        this.alarmTime = nextEvent;
    }

    public String toText(Context context) {
        int isToday = 0;
        // Only the day of year is compared, so any other day selects the tomorrow string; for
        // example, an alarm on day 120 when today is day 119 shows tomorrow.
        if (new DateTime().getDayOfYear() == this.getAlarmTime().getDayOfYear()) isToday = 1;

        String text = context.getResources().getString(R.string.today);
        if (isToday == 0) text = context.getResources().getString(R.string.tomorrow);

        String hours = Convert.timeToString(
                getAlarmTime().getHourOfDay(),
                getAlarmTime().getMinuteOfHour(),
                context);
        // Puts the formatted clock time into the age parameter of the chosen string.
        return TextUtils.replaceParam("age", hours, text);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public String toString() {
        return "Id: " + id + "; " +
               "Lookup keys: " + lookupKeys + "; " +
               "Local Contact Id: " + localContactId + "; " +
               "Alarm: " + alarmTime.toString() + "; " +
               "Active: " + active + "; " +
               "Vibrate: " + vibrating + "; " +
               "Sound: " + playingSound;
    }

    /**
     * True when at least one of the contact id and the Facebook UID is non-empty.
     */
    public boolean isVersion148() {
        boolean contactIdUndefined = contactId.equals("");
        boolean facebookUidUndefined = facebookUID.equals("");
        return !(contactIdUndefined && facebookUidUndefined);
    }

    public void setLocalContactId(long localContactId) {
        this.localContactId = localContactId;
    }

    /**
     * The set is stored as the single string produced by LookupKeys.toString, which toJSON writes
     * as is.
     */
    public void setLookupKeys(Set<String> lookupKeySet) {
        this.lookupKeys = LookupKeys.toString(lookupKeySet);
    }
}
