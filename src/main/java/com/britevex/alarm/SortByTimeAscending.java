/*
 * Orders alarms by their time in milliseconds, earliest first; AlarmManager uses it to pick the
 * next alarm.
 */
package com.britevex.alarm;

import com.britevex.contacts2.storage.local.alarm.AlarmDefinition;

import java.util.Comparator;

public class SortByTimeAscending implements Comparator<AlarmDefinition> {
    public SortByTimeAscending() {
        super();
    }

    /**
     * Compares the values rather than subtracting them, so large millisecond differences cannot
     * overflow the int result.
     */
    public int compare(AlarmDefinition lhs, AlarmDefinition rhs) {
        if (lhs.getAlarmTimeInMS() < rhs.getAlarmTimeInMS()) return -1;
        else if (lhs.getAlarmTimeInMS() > rhs.getAlarmTimeInMS()) return 1;
        else return 0;
    }
}
