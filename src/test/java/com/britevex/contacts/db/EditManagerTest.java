/*
 * Checks that an undoable edit saved through EditManager is written as JSON to the app's shared
 * preferences and reads back intact. It then checks that EditUndoAdapter shows that edit in a list
 * row. The test first reads the raw stored string with EditUndoable.fromJSON, then passes the read
 * object to the adapter. This keeps the storage format and the row rendering tied to the same
 * data.
 */
package com.britevex.contacts.db;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts.adapter.EditUndoAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditManagerTest {

    @Test
    public void storedEditReadsBackAndIsListed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The edit holds a display name, a contact id, two event ids and a description. Each of
        // these is checked again below after the round trip.
        EditManager.add(context, new EditUndoable("Anna Schmidt", "7", new String[]{"11", "12"}, "birthday changed"));

        // The test reads the raw preference string rather than asking EditManager, so it pins down
        // where the data is stored: the "BirthdayViewerPreferences" file under the
        // EDIT_UNDO_PREFERENCE key.
        String stored = context.getSharedPreferences("BirthdayViewerPreferences", Context.MODE_PRIVATE)
                .getString(EditManager.EDIT_UNDO_PREFERENCE, "");
        EditUndoable read = new EditUndoable();
        // The stored document is an object whose "edits" array holds one JSON object per edit.
        // fromJSON returns true only when it could fill the EditUndoable from that entry.
        assertTrue(read.fromJSON(new JSONObject(stored).getJSONArray("edits").getJSONObject(0)));
        assertArrayEquals(new String[]{"11", "12"}, read.getEventIds());
        assertEquals("7", read.getContactId());

        EditUndoAdapter adapter = new EditUndoAdapter(context, new ArrayList<EditUndoable>());
        adapter.add(read);
        // The FrameLayout is only the parent passed to getView. The null convertView makes the
        // adapter build a fresh row.
        View row = adapter.getView(0, null, new FrameLayout(context));
        // The heading view shows the contact's display name and the Info view shows the edit
        // description.
        assertEquals("Anna Schmidt", ((TextView) row.findViewById(R.id.heading)).getText().toString());
        assertEquals("birthday changed", ((TextView) row.findViewById(R.id.Info)).getText().toString());
    }
}
