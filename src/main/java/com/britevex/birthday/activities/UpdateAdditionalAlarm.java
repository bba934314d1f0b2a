/*
 * Callback that the additional-notification UI casts its parent activity to, so it can reschedule
 * after an alarm change.
 */
package com.britevex.birthday.activities;

public interface UpdateAdditionalAlarm {
    public void scheduleAdditionalAlarm();
}
