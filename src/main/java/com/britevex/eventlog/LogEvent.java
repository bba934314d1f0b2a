/*
 * One timestamped log entry with a type and a message, serialized to a flat JSON object that also
 * carries a readable time string.
 */
package com.britevex.eventlog;

import com.britevex.base.JSONImportExport;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  An instance of this class represents a single event in the event log.
 *
 */
public class LogEvent implements JSONImportExport {
    /**
     * JSON key names shared by toJSON and fromJSON; changing one stops lines already written from
     * being read back.
     */
    private static final String TIME = "time";
    private static final String MESSAGE = "message";
    private static final String TYPE = "type";
    private static final String TIME_AS_STRING = "timeAsString";
    protected String type;
    protected String message;
    protected long time;
    protected String timeAsString;
    public static final String ALARM_MIDNIGHT = "Midnight Alarm";
    public static final String ALARM_INDIVIDUAL = "Individual Alarm";
    public static final String ALARM_ADDITIONAL = "Additional Alarm";
    public static final String SHUTDOWN = "Shutdown";
    public static final String BOOT = "Reboot";
    public static final String SETTING = "Setting";
    /**
     * Event type for an issued notification
     */
    public static final String NOTIFICATION = "Notification";

    /**
     * Rejects null up front because fromJSON reads the object without a null check.
     */
    public LogEvent(JSONObject object){
        if (object == null) {
            throw new NullPointerException("JSONobject should never be null");
        }
        this.fromJSON(object);
    }

    public LogEvent(String type, String message) {
        this.type = type;
        this.message = message;
        // Stamped with the current wall-clock milliseconds at construction.
        time = Calendar.getInstance().getTimeInMillis();
    }

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public long getTime() {
        return time;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject o = new JSONObject();
        try {
            o.put(TYPE,type);
            o.put(MESSAGE, message);
            o.put(TIME,time);
            o.put(TIME_AS_STRING,getTimeAsString());
        } catch (JSONException e) {
        }
        return o;
    }

    @Override
    public boolean fromJSON(JSONObject o) {
        // Missing keys do not fail: optString gives an empty string and optLong gives 0, so
        // fromJSON returns true for any object.
        type=o.optString(TYPE);
        message=o.optString(MESSAGE);
        time=o.optLong(TIME);
        timeAsString=o.optString(TIME_AS_STRING);
        return true;
    }

    @Override
    public String toString() {
        // Gives the same JSON text that becomes a log line, without the trailing newline.
        return this.toJSON().toString();
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTimeAsString() {
        // Built once from time in DateTime's ISO format and cached; a string read by fromJSON is
        // kept as stored.
        if (timeAsString == null) {
            timeAsString = new DateTime(time).toString();
        }
        return timeAsString;
    }
}
