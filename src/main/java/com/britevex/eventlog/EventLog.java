/*
 * Keeps a log of LogEvent records, one JSON object per line in EventLog.log, on external storage
 * or in the app cache. addEvent appends straight to the file without touching the in-memory list,
 * and only when EventLogActive is on. The shared instance holds events only while loaded:
 * loadEvents reads the file into the list, and purgeObsoleteEvents trims it, rewrites the file and
 * drops the list again. toJSON iterates the loaded list, so events must be loaded first.
 */
package com.britevex.eventlog;

import android.content.Context;
import android.os.Environment;

import com.britevex.base.JSONImportExport;
import com.britevex.base.LogEx;
import com.britevex.jodadateutils.SafeInterval;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventLog implements JSONImportExport {

    /**
     * Lazily created by get and reset to null by clear, so the next get starts with no events
     * loaded.
     */
    private static EventLog instance = null;

    static final String LOG_PATH = "BirthdaysApp" + File.separator;

    private static boolean useSDCard = true;
    protected ArrayList<LogEvent> events;
    protected int maxNumberOfDays=3;


    /*
     * Constructors **********************************************************************************************
     */

    private EventLog() {
    }

    public static EventLog get() {
        if (instance == null) {
            instance = new EventLog();
        }
        return instance;
    }

    /**
     * @param event The event that needs to be added to the log
     * @param context The context within which we are in (your Activity most of the time)
     */
    public static void addEvent(LogEvent event,Context context) {
        // Checked on every call, so turning logging off stops new lines immediately.
        boolean loggingIsEnabled=EventLogActive.load(context);
        if (!loggingIsEnabled) return;

        File logFile = getFile(context);

        String line = event.toJSON().toString() + "\n";

        try {
            // Opened in append mode so each call adds exactly one line; nothing is read or
            // rewritten.
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(logFile, true), "utf8"));
            bw.append(line);
            bw.close();
        } catch (IOException e) {
            LogEx.e(EventLog.class, e);
        }
    }

    /**
     * Overwrites the whole file with the loaded list, using the same one-object-per-line format
     * that addEvent appends and loadEvents reads.
     */
    private void saveEvents(Context context) {
        File logFile = getFile(context);

        try {
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(logFile), "utf8"));
            for (LogEvent e : events) {
                String line = e.toJSON().toString() + "\n";
                bw.append(line);
            }
            bw.close();
        } catch (IOException e) {
            LogEx.e(getClass(), e);
        }
    }

    public void loadEvents(Context context) {
        // Starts from an empty list, so a missing file or a read error leaves events non-null,
        // holding whatever lines were parsed before it.
        events = new ArrayList<LogEvent>();

        try {
            File file = getFile(context);
            if (file.exists()) {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(file), "utf8"), 8192);
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        JSONObject object = new JSONObject(line);
                        LogEvent e = new LogEvent(object);
                        events.add(e);
                    }
                } finally {
                    reader.close();
                }
            }
        } catch (IOException e) {
            LogEx.e(getClass(), e);
        } catch (JSONException e) {
            LogEx.e(getClass(), e);
        }
    }

    protected static File getFile(Context context) {
        File file;
        if (useSDCard) {

            File sdCardPath = new File(Environment
                    .getExternalStorageDirectory().toString(),
                    LOG_PATH);
            // Creates the BirthdaysApp directory on each call so that opening the file for writing
            // finds its parent.
            sdCardPath.mkdirs();

            file = new File(sdCardPath, "EventLog.log");
        } else {
            File cacheDir = context.getCacheDir();
            file = new File(cacheDir, "EventLog.log");
        }
        return file;
    }

    /**
     * When logging is off the file is deleted outright; when on, events are loaded if needed,
     * trimmed and written back, and the list is set to null afterwards on both paths.
     */
    public void purgeObsoleteEvents(Context context) {
        boolean loggingIsEnabled = EventLogActive.load(context);
        if (!loggingIsEnabled) {
            File eventLog = getFile(context);
            if (eventLog.exists()) {
                eventLog.delete();
            }
        } else {
            if (events == null) {
                loadEvents(context);
            }
            long oldestEvent = determineOldestEvent();
            // Trimming waits until the oldest event is older than twice the retention: with
            // maxNumberOfDays 3, a log whose oldest entry is 6 days old is left untouched, while a
            // 7-day-old entry triggers a rewrite keeping only the last 3 days.
            if (oldestEvent <= maxNumberOfDays * 2) {
                events = null;
                return;
            } else {
                removeObsoleteEvents();
            }
            saveEvents(context);
            events = null;
        }

    }

    /**
     * Returns the largest whole-day gap between any event and now; events for which
     * SafeInterval.create returns null are skipped, and an empty list yields 0.
     */
    private long determineOldestEvent() {
        DateTime now = new DateTime();
        long maxDays = 0;
        for (LogEvent e : events) {
            DateTime eventTime = new DateTime(e.getTime());
            Interval i = SafeInterval.create(eventTime, now);
            if (i != null) {
                // getStandardDays truncates, so 6 days and 23 hours counts as 6.
                long daysBetween = i.toDuration().getStandardDays();
                if (daysBetween > maxDays) {
                    maxDays = daysBetween;
                }
            }
        }
        return maxDays;
    }

    public void removeObsoleteEvents() {
        if (events==null) {
            throw new RuntimeException("Events have to be loaded beofre calling removeObsoleteEvents()");
        }

        DateTime now = new DateTime();
        // The cutoff is now minus maxNumberOfDays; an event exactly at the cutoff is kept because
        // the test is strictly less than.
        DateTime longAgo = now.minusDays(maxNumberOfDays);
        long deleteEventsOlderThanThis = longAgo.getMillis();

        // Removal happens in a second loop because removing from the list while iterating over it
        // would throw ConcurrentModificationException.
        ArrayList<LogEvent> toBeDeleted = new ArrayList<LogEvent>();
        for (LogEvent e : events) {
            if (e.getTime() < deleteEventsOlderThanThis) {
                toBeDeleted.add(e);
            }
        }
        for (LogEvent e : toBeDeleted) {
            events.remove(e);
        }
    }

    /*
     * JSON ****************************************************************************************************
     */
    @Override
    public JSONObject toJSON() {
        JSONObject o = new JSONObject();
        JSONArray eventArray = new JSONArray();
        for (LogEvent e : events) {
            JSONObject eJSON = e.toJSON();
            eventArray.put(eJSON);
        }
        try {
            o.put("events", eventArray);
        } catch (JSONException e) {
        }
        return o;
    }

    @Override
    public boolean fromJSON(JSONObject o) {
        if (o == null)
            return false;
        // Replaces any loaded list; on a JSON error it returns false and keeps the events parsed
        // so far.
        events = new ArrayList<LogEvent>();
        try {
            JSONArray array = o.getJSONArray("events");
            for (int i = 0; i < array.length(); i++) {
                JSONObject eventObject = array.getJSONObject(i);
                LogEvent event = new LogEvent(eventObject);
                events.add(event);
            }
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /*
     * Other ***************************************************************************************************
     */

    public ArrayList<LogEvent> getEvents() {
        return events;
    }

    public static void clear(Context context) {
        File eventLog = getFile(context);
        if (eventLog.exists()) {
            eventLog.delete();
        }
        // Dropping the instance discards any loaded events, so a later get does not hold entries
        // from the deleted file.
        instance = null;

    }

    public int getDaysToKeepEvents() {
        return maxNumberOfDays;
    }

    @Override
    public String toString() {
        // Returns an empty string rather than failing when nothing is loaded.
        if (events==null) {
            return "";
        }
        StringBuilder b =new StringBuilder();
        for (LogEvent e: events) {
            b.append(e.toString());
            b.append("\n");
        }
        return b.toString();
    }
}
