/*
 * Plain holder for one timed entry: a date and time, a name, a duration in milliseconds and a row
 * id, with getters and setters that check no value.
 */
package com.britevex.contacts2.data.local;

import java.util.Calendar;

public class Timing {
    public Timing(long rowId, Calendar dateAndTime, String name, long durationInMS) {
        this.rowId = rowId;
        this.dateAndTime = dateAndTime;
        this.name = name;
        this.durationInMS = durationInMS;
    }

    /**
     * Passes -1 as the row id, the same value the field starts with; the Calendar is stored as
     * given, not copied, so later changes by the caller show through.
     */
    public static Timing create(Calendar dateAndTime, String name, long durationInMS) {
        return new Timing(-1,dateAndTime,name,durationInMS);
    }

    protected long rowId = -1;
    protected Calendar dateAndTime;
    protected String name;
    protected long durationInMS;

    public long getRowId() {
        return rowId;
    }

    public Calendar getDateAndTime() {
        return dateAndTime;
    }

    public String getName() {
        return name;
    }

    public long getDurationInMS() {
        return durationInMS;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public void setDateAndTime(Calendar dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDurationInMS(long durationInMS) {
        this.durationInMS = durationInMS;
    }
}
