/*
 * Builds, in the background, a list of debug rows from every contact event row that
 * Query.getAllEvents returns. The first row holds column titles. Each later row pairs the
 * contact's display name with the raw date text and the day, month, year and format that
 * Date.parseDate finds in that text. Rows whose date text is null are dropped, and text that
 * cannot be parsed still gets a row filled with placeholders.
 */
package com.britevex.contacts.activities;

import android.content.Context;
import android.database.Cursor;

import com.britevex.activities.TestableAsyncTask;
import com.britevex.contacts.db.Query;
import com.britevex.jodadateutils.Date;

import java.util.ArrayList;

public class DebugEvents_ReadEventsTask extends TestableAsyncTask<Context, Integer,ArrayList<DebugEvent_Data>> {
    @Override
    protected ArrayList<DebugEvent_Data> doInBackground(Context... params) {
        // Read the events from the contact database
        Context context = params[0];
        ArrayList<DebugEvent_Data> result = new ArrayList<DebugEvent_Data>();

        // The title row is added before the query runs, so the list always has at least this
        // entry, even when the cursor is null or empty.
        DebugEvent_Data e = new DebugEvent_Data();
        e.day = "Day";
        e.displayName = "Name";
        e.format = "Format";
        e.month = "Month";
        e.originalText = "Original";
        e.source = "Source";
        e.year = "Year";
        result.add(e);

        Query q = new Query(context.getContentResolver());
        Cursor c = q.getAllEvents();
        if (c!=null) {
            int dnc = c.getColumnIndex("display_name");
            int otc = c.getColumnIndex("data1");
            while (c.moveToNext())
            {
                DebugEvent_Data e1 = new DebugEvent_Data();
                e1.displayName = c.getString(dnc);
                if (e1.displayName == null) e1.displayName = "undefined";
                e1.originalText = c.getString(otc);
                // Only rows with no date text are skipped; a missing name just becomes
                // "undefined".
                if (e1.originalText == null) continue;
                e1.source = "C";
                Date theDate = Date.parseDate(e1.originalText);
                if (theDate!=null) {
                    e1.format = theDate.getFormat();
                    e1.day = Integer.toString(theDate.getDayOfMonth());
                    e1.month = Integer.toString(theDate.getMonthOfYear());
                    // A parsed date with no year shows "Undefined" rather than a number.
                    if (theDate.isHaveYear())
                        e1.year = Integer.toString(theDate.getYear());
                    else
                        e1.year = "Undefined";
                } else {
                    // Text that cannot be parsed keeps its original text, with format "U" and
                    // dashes in the date columns.
                    e1.format = "U";
                    e1.day = "-";
                    e1.month = "-";
                    e1.year = "-";
                }
                result.add(e1);
            }
            c.close();
        }
        return result;
    }
}
