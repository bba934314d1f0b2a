/*
 * Distinguishes alarms tied to a contact from additional ones without contact data.
 */
package com.britevex.contacts2.storage.local.alarm;

public enum AlarmType {
    CONTACT, ADDITIONAL;
}
