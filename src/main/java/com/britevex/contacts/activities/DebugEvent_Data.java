/*
 * One row of event-reading debug output: the source text, its detected format, and the parsed day,
 * month and year.
 */
package com.britevex.contacts.activities;

public class DebugEvent_Data {
    public String displayName;
    public String source;
    public String originalText;
    public String format;
    public String day;
    public String month;
    public String year;
}
