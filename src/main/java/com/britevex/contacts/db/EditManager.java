/*
 * Keeps undo records in a process-wide static list that is backed by shared preferences as JSON of
 * the form {"edits":[...]}. add first loads the list, if it is not yet in memory, then appends the
 * record and rewrites the whole stored value. Once loaded, the in-memory list is the source that
 * gets saved.
 */
package com.britevex.contacts.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditManager {
    public static final String EDIT_UNDO_PREFERENCE = "com.britevex.contacts.db.EditManager";
    
    /**
     * null means "not loaded yet" or "last load failed"; in both cases add tries to load again and
     * returns without storing if it still fails.
     */
    protected static ArrayList<EditUndoable> edits = null;

    public static void add(Context context,EditUndoable newEdit) {
        readFromPreferences(context);
        if (edits==null) return;
        edits.add(newEdit);
        safeToPreferences(context);
    }
    
    private static final String EDITS = "edits";
    
    /**
     * Reads only when nothing is in memory. A missing key yields "{}", which has no "edits" entry
     * and so gives an empty list. One entry that fromJSON rejects throws, discarding every entry
     * read so far.
     */
    private static void readFromPreferences(Context context) {
        if (edits==null) {
            SharedPreferences settings = context.getSharedPreferences("BirthdayViewerPreferences",Context.MODE_PRIVATE);
            if (settings==null) return;
            String editsFromSettings = settings.getString(EDIT_UNDO_PREFERENCE, "{}");
            try {
                edits = new ArrayList<EditUndoable>();
                JSONObject o = new JSONObject(editsFromSettings);
                if (o.has(EDITS)) {
                    JSONArray a = o.getJSONArray(EDITS);
                    
                    for (int i = 0; i<a.length(); i++) {
                        o = a.getJSONObject(i);
                        EditUndoable e = new EditUndoable();
                        if (!e.fromJSON(o)) throw new JSONException("Edit object at index "+i+" could not be imported: "+o.toString());
                        edits.add(e);
                    }
                }
            } catch (JSONException e) {
                edits = null;
            }
        }
    }
    
    /**
     * Serializes the full list each time and overwrites the previous value; commit writes
     * synchronously. If building the JSON fails, nothing is written.
     */
    private static void safeToPreferences(Context context){
        if (edits==null) return;
        SharedPreferences settings = context.getSharedPreferences("BirthdayViewerPreferences",Context.MODE_PRIVATE);
        if (settings==null) return;
        JSONObject result;
        try {
            result = new JSONObject();
            JSONArray a = new JSONArray();
            result.put(EDITS,a);
            for (EditUndoable e:edits) {
                JSONObject o2 = e.toJSON();
                a.put(o2);
            }
            String finalContent = result.toString();
            
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(EDIT_UNDO_PREFERENCE, finalContent);
            editor.commit();
        } catch (JSONException e) {
        }
    }
}
