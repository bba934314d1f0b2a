/*
 * Log entry holding a type label, a message and a timestamp in epoch milliseconds. It is either
 * created fresh and stamped with the current time, or rebuilt from JSON. toJSON and fromJSON use
 * the same three keys, so an event written out reads back with equal fields, and toString returns
 * that JSON text.
 */
package com.britevex.eventlog;

import com.britevex.base.JSONImportExport;
import com.britevex.base.LogEx;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class Event implements JSONImportExport {
    private static final String TYPE = "type";
    private static final String MESSAGE = "message";
    private static final String TIME = "time";

    /**
     * Values for the type field that label what triggered the event.
     */
    public static final String NOTIFICATION = "Notification";
    public static final String BOOT = "Reboot";
    public static final String SETTING = "Setting";
    public static final String ALARM_MIDNIGHT = "Midnight Alarm";
    public static final String ALARM_INDIVIDUAL = "Individual Alarm";
    public static final String ALARM_ADDITIONAL = "Additional Alarm";

    protected String type;
    protected String message;
    protected long time;
    protected String timeAsString;


    public Event(String type, String message) {
        super();

        this.type = type;
        this.message = message;
        this.time = Calendar.getInstance().getTimeInMillis();
    }

    public Event(JSONObject object) {
        super();
        // Rejects null up front, because fromJSON reads keys from the object without checking it.
        if ( object == null ) throw new NullPointerException("JSONobject should never be null");
        fromJSON(object);
    }

    public String getType()
    {
        return type;
    }

    public String getMessage()
    {
        return message;
    }

    public long getTime()
    {
        return time;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject o = new JSONObject();
        try {
            o.put(TYPE,type);
            o.put(MESSAGE,message);
            o.put(TIME,time);
        } catch (JSONException e) {
            LogEx.d(getClass(),e.getMessage());
        }
        return o;
    }

    @Override
    public boolean fromJSON(JSONObject o) {
        // Missing keys yield the org.json defaults (an empty string, or 0 for time) instead of
        // throwing, which is why this always returns true.
        type = o.optString(TYPE);
        message = o.optString(MESSAGE);
        time = o.optLong(TIME);

        return true;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTimeAsString()
    {
        // Joda's DateTime.toString gives ISO 8601 text in the default time zone; it is built once
        // and then reused.
        if ( timeAsString == null ) timeAsString = new DateTime(time).toString();
        return timeAsString;
    }
}
