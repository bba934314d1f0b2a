/*
 * Shows each EditUndoable as a row with its name as heading and its info text below it. A null
 * list is replaced by an empty one for the superclass, so the count is zero, and getView then
 * returns null.
 */
package com.britevex.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts.db.EditUndoable;

import java.util.ArrayList;

public class EditUndoAdapter extends ArrayAdapter<EditUndoable> {

    ArrayList<EditUndoable> undo;

    public EditUndoAdapter(Context context, ArrayList<EditUndoable> undo) {
        // The superclass reads the list given here, so getItem sees the same entries as undo
        // whenever undo is not null.
        super(context, 0, undo != null ? undo : new ArrayList<EditUndoable>());
        this.undo = undo;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View row = null;

        if (undo==null)
            return row;


        EditUndoAdapterViewCache viewCache = null;

        row = convertView;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row= inflater.inflate(R.layout.item_editundo, null);
        }
        else {
            // A recycled row is reused, and its tag is read as the view cache.
            viewCache = (EditUndoAdapterViewCache)convertView.getTag();
        }

        // When there is no cache, the heading and info views are looked up on the row.
        if (viewCache == null) {
            viewCache = new EditUndoAdapterViewCache();

            viewCache.heading   = (TextView) row.findViewById(R.id.heading);
            viewCache.info      = (TextView) row.findViewById(R.id.Info);
        }

        EditUndoable undoable = getItem(position);

        // Missing views in the row layout are skipped instead of being filled.
        if (viewCache.heading!=null)
            viewCache.heading.setText(undoable.getName());
        if (viewCache.info!=null)
            viewCache.info.setText(undoable.getInfo());

        return (row);
    }

    static class EditUndoAdapterViewCache {
        public TextView heading;
        public TextView info;
    }
}
