package com.britevex.alarm.dialogs;

/**
 * Posted by TimeEntryDialog when the user cancels it.
 */
public class TimeCanceledEvent {
}
