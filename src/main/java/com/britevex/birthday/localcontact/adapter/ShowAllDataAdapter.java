/*
 * Debug list adapter that shows each row of a local contact data cursor as family name, given
 * name, mime type and the first six data columns. Column indexes are looked up once in the
 * constructor. newView inflates a row and caches its text views in the view tag, and bindView
 * fills those cached views from the current cursor row, turning null values into empty strings.
 */
package com.britevex.birthday.localcontact.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts2.storage.local.db.DataTable;

public class ShowAllDataAdapter extends CursorAdapter {
    /**
     * These column positions hold only for cursors with the same column layout as the one given to
     * the constructor.
     */
    int familyNameIndex;
    int givenNameIndex;
    int mimetypeIndex;
    int data1Index;
    int data2Index;
    int data3Index;
    int data4Index;
    int data5Index;
    int data6Index;

    public ShowAllDataAdapter(Context context, Cursor c) {
        // autoRequery is false. The cursor must be non-null, because its column indexes are read
        // right away.
        super(context, c, false);

        familyNameIndex = c.getColumnIndex("familyname");
        givenNameIndex = c.getColumnIndex("givenname");
        mimetypeIndex = c.getColumnIndex("mimetype");
        // The data columns are the first six names in DataTable.DATA_1_TO_15. Any name missing
        // from the cursor gets index -1.
        data1Index = c.getColumnIndex(DataTable.DATA_1_TO_15[0]);
        data2Index = c.getColumnIndex(DataTable.DATA_1_TO_15[1]);
        data3Index = c.getColumnIndex(DataTable.DATA_1_TO_15[2]);
        data4Index = c.getColumnIndex(DataTable.DATA_1_TO_15[3]);
        data5Index = c.getColumnIndex(DataTable.DATA_1_TO_15[4]);
        data6Index = c.getColumnIndex(DataTable.DATA_1_TO_15[5]);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        ShowAllDataViewCache rowCache = (ShowAllDataViewCache)view.getTag();
        // Rows without a cache tag, such as views not created by newView, are left unchanged.
        if (rowCache != null) {
            // @formatter:off

            String value = getString(cursor,familyNameIndex);
            rowCache.familyName.setText(value);

            value = getString(cursor,givenNameIndex);
            rowCache.givenName.setText(value);

            value = getString(cursor,mimetypeIndex);
            rowCache.mimeType.setText(value);

            value = getString(cursor,data1Index);
            rowCache.data1.setText(value);

            value = getString(cursor,data2Index);
            rowCache.data2.setText(value);

            value = getString(cursor,data3Index);
            rowCache.data3.setText(value);

            value = getString(cursor,data4Index);
            rowCache.data4.setText(value);

            value = getString(cursor,data5Index);
            rowCache.data5.setText(value);

            value = getString(cursor,data6Index);
            rowCache.data6.setText(value);

            // @formatter:on
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent){
        View row;

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        row = inflater.inflate(R.layout.item_debug_local_data, null);
        ShowAllDataViewCache rowCache = new ShowAllDataViewCache();
        // The tag holds the view cache so that bindView can reach the text views without searching
        // the layout again.
        row.setTag(rowCache);
        // @formatter:off
        rowCache.familyName = (TextView)row.findViewById(R.id.familyname);
        rowCache.givenName = (TextView)row.findViewById(R.id.givenname);
        rowCache.mimeType = (TextView)row.findViewById(R.id.mimetype);

        rowCache.data1 = (TextView)row.findViewById(R.id.data1);
        rowCache.data2 = (TextView)row.findViewById(R.id.data2);
        rowCache.data3 = (TextView)row.findViewById(R.id.data3);
        rowCache.data4 = (TextView)row.findViewById(R.id.data4);
        rowCache.data5 = (TextView)row.findViewById(R.id.data5);
        rowCache.data6 = (TextView)row.findViewById(R.id.data6);
        // @formatter:on

        bindView(row, context, cursor);
        return row;
    }

    protected String getString(Cursor cursor, int columnIndex) {
        String value = cursor.getString(columnIndex);
        // A null from the cursor becomes an empty string, so each text view always receives a
        // non-null value.
        if (value == null) value = "";
        return value;
    }

    /**
     * Holds one row's text views; it is created in newView and stored as the row's tag.
     */
    static class ShowAllDataViewCache {
        public TextView familyName;
        public TextView givenName;
        public TextView mimeType;
        public TextView data1;
        public TextView data2;
        public TextView data3;
        public TextView data4;
        public TextView data5;
        public TextView data6;
    }
}
