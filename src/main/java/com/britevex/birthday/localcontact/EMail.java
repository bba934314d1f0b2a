/*
 * Wraps the e-mail text field found through the parent during init; getEmail and hasEmail read
 * that field, so init must run first.
 */
package com.britevex.birthday.localcontact;

import android.content.Context;
import android.widget.EditText;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.StartSubTask;

public class EMail implements LocalContactDatabaseAccess
{
    StartSubTask parent;
    EditText enterEmail;

    public void init(StartSubTask parent)
    {
        this.parent = parent;

        enterEmail = (EditText) this.parent.findView(R.id.enterEmail);
    }

    public String getEmail()
    {
        return enterEmail.getText().toString();
    }

    public boolean hasEmail()
    {
        // Any text, even whitespace, makes this true; only an empty field gives false.
        return !(getEmail().equals(""));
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
