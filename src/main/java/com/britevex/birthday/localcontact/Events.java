/*
 * Keeps the parent passed to init and implements the shared load and save pair; unlike the other
 * sections, it looks up no view.
 */
package com.britevex.birthday.localcontact;

import android.content.Context;

import com.britevex.activities.StartSubTask;

public class Events implements LocalContactDatabaseAccess
{
    StartSubTask parent;

    public void init(StartSubTask parent)
    {
        this.parent = parent;
    }

    protected void addNewEvent()
    {
        if (parent == null)
            return;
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
