/*
 * Wraps the address text field found through the parent during init; getAddress and hasAddress
 * read that field, so init must run first.
 */
package com.britevex.birthday.localcontact;

import android.content.Context;
import android.widget.EditText;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.StartSubTask;

public class Address implements LocalContactDatabaseAccess
{
    StartSubTask parent;
    EditText enterAddress;

    public void init(StartSubTask parent)
    {
        this.parent = parent;

        enterAddress = (EditText) this.parent.findView(R.id.enterAddress);
    }

    public String getAddress()
    {
        return enterAddress.getText().toString();
    }

    public boolean hasAddress()
    {
        // Any text, even a single space, counts as an address; only an empty field gives false.
        return !(getAddress().equals(""));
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
