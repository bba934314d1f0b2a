/*
 * Compile-time constant switches for trace logging while reading and merging contacts, all set to
 * false, plus an integer trace log size.
 */
package com.britevex.contacts2.timing;

public class TraceLogSettings {
    public static final boolean TraceLog_ReadAndroidContacts     = false;
    public static final boolean TraceLog_MergeContacts           = false;
    public static final boolean TraceLog_ReadLocalContacts       = false;

    public static final boolean ReadAndroidContact       = false;
    public static final boolean ReadLocalContact         = false;

    public static final int TraceLogSize = 33554432; // <-- This is 2^25
}
