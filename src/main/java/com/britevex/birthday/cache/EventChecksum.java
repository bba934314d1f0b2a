/*
 * Groups a checksum value with a calculated flag, a calculation time and a row count, all starting
 * at false or zero.
 */
package com.britevex.birthday.cache;

import android.database.Cursor;

public class EventChecksum {
    protected boolean calculated = false;
    protected long checksum = 0;
    protected long dateCalculated = 0;
    protected long numberOfRows = 0;

    public static EventChecksum calculate(Cursor c) {
        EventChecksum result = new EventChecksum();
        return result;
    }
}
