/*
 * Wraps the notes text field found through the parent: setNotes writes it, hasNotes reports
 * whether it is non-empty, and getNotes stays private. init must run first, since all three read
 * or write that field.
 */
package com.britevex.birthday.localcontact;

import android.content.Context;
import android.widget.EditText;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.StartSubTask;

public class Notes implements LocalContactDatabaseAccess
{
    StartSubTask parent;
    EditText enterNotes;

    public void init(StartSubTask parent)
    {
        this.parent = parent;

        enterNotes = (EditText) this.parent.findView(R.id.enterNotes);
    }

    public boolean hasNotes()
    {
        return !(getNotes().equals(""));
    }

    public void setNotes(String notes)
    {
        enterNotes.setText(notes);
    }

    private String getNotes()
    {
        return enterNotes.getText().toString();
    }

    @Override
    public void load(Context context, long id)
    {
    }

    @Override
    public void save(Context context, long id)
    {
    }
}
