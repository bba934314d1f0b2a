/*
 * Models one alarm as its time, active, sound and vibration flags, type and optional contact data.
 * The time is held both as milliseconds and as a Calendar, and the constructor and
 * setAlarmTimeInMS set the two together so hour, minute and day queries agree with the stored
 * value. The factories place a new alarm at the start of the next hour. isAt classifies the alarm
 * against the current minute, and toText renders it with wording for today or tomorrow.
 */
package com.britevex.contacts2.storage.local.alarm;

import android.content.Context;

import com.britevex.base.Convert;
import com.britevex.utils.TextUtils;
import com.britevex.contacts2.ContactToIntent;
import com.britevex.jodadateutils.Today;

import java.util.Calendar;

public class AlarmDefinition {
    /**
     * Calendar view of alarmTimeInMS, read by getHourOfDay, getMinuteOfHour, toText and toString;
     * only the constructor and setAlarmTimeInMS move it, so time changes must go through those.
     */
    protected Calendar alarmTime = Calendar.getInstance();

    /**
     * -1 marks an alarm not yet stored; the table sets the row id after insert, and update and
     * remove refuse -1.
     */
    protected long id = -1;
    protected boolean active;
    protected long alarmTimeInMS;
    protected boolean playingSound = true;
    protected AlarmType type = AlarmType.CONTACT;
    protected boolean vibrating = true;
    protected ContactToIntent contactData;

    public AlarmDefinition(boolean active, long alarmTimeInMS, boolean playingSound, AlarmType type, boolean vibrating, ContactToIntent contactData) {
        this.active = active;
        this.alarmTimeInMS = alarmTimeInMS;
        this.playingSound = playingSound;
        this.type = type;
        this.vibrating = vibrating;
        this.contactData = contactData;

        alarmTime.setTimeInMillis(alarmTimeInMS);
    }

    /**
     * Builds an active contact alarm for the next full hour, with vibration on and sound off; at
     * 14:37:12.500 the time is truncated to 14:00:00.000 and then moved to 15:00:00.000.
     */
    public static AlarmDefinition create(ContactToIntent contactData) {
        Calendar c = Today.now();

        // Round to full hours...
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        // Add an hour
        c.add(Calendar.MINUTE, 60);

        // Adding minutes lets Calendar carry past midnight, so 23:20 gives 00:00 of the next day.
        long nextHour = c.getTimeInMillis();

        AlarmDefinition result = new AlarmDefinition(true,nextHour,false, AlarmType.CONTACT, true, contactData);
        return result;
    }

    /**
     * Same next-hour time as create, but inactive, of type ADDITIONAL and with no contact data,
     * which toString reports as an additional alarm.
     */
    public static AlarmDefinition createAdditional() {
        Calendar c = Today.now();

        // Round to full hours...
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        // Add an hour
        c.add(Calendar.MINUTE, 60);

        long nextHour = c.getTimeInMillis();

        AlarmDefinition result = new AlarmDefinition(false,nextHour,false, AlarmType.ADDITIONAL, true, null);
        return result;
    }


    /*
        Getters
     */
    public boolean isActive() {
        return active;
    }

    public long getAlarmTimeInMS() {
        return alarmTimeInMS;
    }

    public ContactToIntent getContactData() {
        return contactData;
    }

    public int getHourOfDay() {
        return alarmTime.get(Calendar.HOUR_OF_DAY);
    }

    public long getId() {
        return id;
    }

    public enum Time {PAST, NOW, FUTURE};

    /**
     * Compares the alarm time with now truncated to the whole minute; NOW needs an exact
     * millisecond match, so an alarm at 15:00:00.000 reads NOW from 15:00:00 to 15:00:59.999 and
     * PAST afterwards, while one with nonzero seconds never reads NOW.
     */
    public Time isAt() {
        Calendar c = Today.now();
        c.set(Calendar.SECOND,0);
        c.set(Calendar.MILLISECOND,0);
        long nowInMS = c.getTimeInMillis();

        boolean isNow = alarmTimeInMS==nowInMS;

        Time result = isNow?Time.NOW:
                (alarmTimeInMS>nowInMS?Time.FUTURE:Time.PAST);
        return result;
    }

    public boolean isPlayingSound() {
        return playingSound;
    }

    public int getMinuteOfHour() {
        return alarmTime.get(Calendar.MINUTE);
    }

    public AlarmType getType() {
        return type;
    }

    public boolean isVibrating() {
        return vibrating;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Keeps the Calendar copy in step with the millisecond value.
     */
    public void setAlarmTimeInMS(long alarmTimeInMS) {
        this.alarmTimeInMS = alarmTimeInMS;
        alarmTime.setTimeInMillis(alarmTimeInMS);
    }

    public void setContactData(ContactToIntent contactData) {
        this.contactData = contactData;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPlayingSound(boolean playingSound) {
        this.playingSound = playingSound;
    }

    public void setType(AlarmType type) {
        this.type = type;
    }

    public void setVibrating(boolean vibrating) {
        this.vibrating = vibrating;
    }

    /**
     * Picks the today text when the alarm's day of year equals the current one and the tomorrow
     * text otherwise, without comparing years; the alarm's hour and minute, formatted by
     * Convert.timeToString, replace the parameter named age in that text.
     */
    public String toText(Context context, int textForToday, int textForTomorrow) {
        Calendar today = Today.now();

        boolean isToday = today.get(Calendar.DAY_OF_YEAR)==alarmTime.get(Calendar.DAY_OF_YEAR);

        String description = context.getResources().getString(textForToday);
        if (isToday==false) {
            description = context.getResources().getString(textForTomorrow);
        }

        int hourOfDay = alarmTime.get(Calendar.HOUR_OF_DAY);
        int minute = alarmTime.get(Calendar.MINUTE);
        String time = Convert.timeToString(hourOfDay,minute,context);

        description = TextUtils.replaceParam("age",time,description);
        return description;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Id: ");
        sb.append(id);

        if(contactData==null) {
            sb.append("; additional alarm");
        } else {
            sb.append("; Lookup keys: ");
            sb.append(contactData.getLookupKeys());
            sb.append("; Local Contact Id: ");
            sb.append(contactData.getLocalContactId());
        }

        sb.append("; Alarm: ");
        sb.append(alarmTime);

        sb.append("; Active: ");
        sb.append(active);

        sb.append("; Vibrate: ");
        sb.append(vibrating);

        sb.append("; Sound: ");
        sb.append(playingSound);

        return sb.toString();
    }

    /*
            Test-specific
         */
    public static AlarmDefinition forTest(long alarmTimeInMS) {
        // Starts from an inactive additional alarm and overwrites only its time, keeping the
        // Calendar in step.
        AlarmDefinition result = createAdditional();
        result.setAlarmTimeInMS(alarmTimeInMS);
        return result;
    }

}
