/*
 * Binds each LogEvent to a row that shows its type, time and message, reusing recycled rows and
 * keeping their three TextViews in the row tag so findViewById runs only once per row.
 */
package com.britevex.eventlog.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.eventlog.LogEvent;

import java.util.List;

public class EventLogAdapter extends ArrayAdapter<LogEvent> {
    public EventLogAdapter(Context context, List<LogEvent> objects) {
        // The resource ids are 0 because getView inflates its own layout and never calls the
        // superclass's view creation.
        super(context, 0, 0, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogEvent e = getItem(position);

        View row = convertView;
        EventLogAdapterViewCache rowCache = null;

        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.item_eventlog_entry, null);
        } else {
            // A recycled row normally carries the holder set below, so its views are not looked up
            // again.
            rowCache = (EventLogAdapterViewCache) convertView.getTag();
        }

        // Covers new rows and any recycled row that has no holder in its tag.
        if (rowCache == null) {
            rowCache = new EventLogAdapterViewCache();
            rowCache.type = (TextView) row.findViewById(R.id.type);
            rowCache.time = (TextView) row.findViewById(R.id.time);
            rowCache.message = (TextView) row.findViewById(R.id.message);
            row.setTag(rowCache);
        }

        rowCache.type.setText(e.getType());
        rowCache.time.setText(e.getTimeAsString());
        rowCache.message.setText(e.getMessage());
        return row;
    }

    /**
     * Per-row holder stored as the view tag.
     */
    static class EventLogAdapterViewCache {
        TextView type;
        TextView time;
        TextView message;
    }
}
