/*
 * Finds the phone number text field through the parent during init, and getPhoneNumber returns its
 * current text; calling getPhoneNumber before init fails because the field is still null.
 */
package com.britevex.birthday.localcontact;

import android.content.Context;
import android.widget.EditText;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.StartSubTask;

public class Phone implements LocalContactDatabaseAccess
{
    StartSubTask parent;
    EditText enterPhoneNumber;

    public void init(StartSubTask parent)
    {
        this.parent = parent;

        enterPhoneNumber = (EditText) this.parent.findView(R.id.enterPhoneNumber);

    }

    public String getPhoneNumber()
    {
        return enterPhoneNumber.getText().toString();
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
