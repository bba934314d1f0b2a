/*
 * Watches the given, middle and family name fields and tells a registered StructuredNamesAreOk
 * listener whether at least one of them holds text. init looks up the three fields and registers
 * this object as their text watcher, so each edit runs onTextChanged, which recomputes validity
 * and passes it on. The listener may be set before or after init, because setNamesAreOkListener
 * reports the current state at once and the getters return an empty string while a field is still
 * null.
 */
package com.britevex.birthday.localcontact;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.StartSubTask;

public class LocalContact implements TextWatcher, LocalContactDatabaseAccess
{
    StartSubTask parent;
    EditText givenName;
    EditText middleName;
    EditText familyName;
    StructuredNamesAreOk listener;

    public void init(StartSubTask parent)
    {
        this.parent = parent;

        givenName = (EditText) this.parent.findView(R.id.givenName);
        middleName = (EditText) this.parent.findView(R.id.middleName);
        familyName = (EditText) this.parent.findView(R.id.familyName);

        // Changes of any name field trigger the validity check
        givenName.addTextChangedListener(this);
        middleName.addTextChangedListener(this);
        familyName.addTextChangedListener(this);
    }


    public String getGivenName()
    {
        if (givenName == null)
            return "";
        else
            return givenName.getText().toString();
    }

    public String getMiddleName()
    {
        if (middleName == null)
            return "";
        else
            return middleName.getText().toString();
    }

    public String getFamilyName()
    {
        if (familyName == null)
            return "";
        else
            return familyName.getText().toString();
    }

    public boolean isNameValid()
    {
        // Starts false and ORs in each field, so one non-empty name is enough: given "", middle
        // "", family "Lee" gives true, and three empty fields give false.
        boolean result = false;
        // At least one name needs to be non-empty
        result |= !getGivenName().equals("");
        result |= !getMiddleName().equals("");
        result |= !getFamilyName().equals("");

        return result;
    }

    public void setNamesAreOkListener(StructuredNamesAreOk listener)
    {
        this.listener = listener;
        // Reports at once so the listener learns the state without waiting for an edit; before
        // init, or with all fields empty, it receives false.
        notifyListener();
    }

    protected void notifyListener()
    {
        if (listener != null)
        {
            listener.namesAreOk(isNameValid());
        }
    }


    public void afterTextChanged(Editable s)
    {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    /**
     * Fires on every change to the given, middle or family name.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Runs on every keystroke in any of the three fields, so the listener may get the same
        // value many times in a row.
        notifyListener();
    }


    @Override
    public void load(Context context, long id)
    {
        LocalContactTable localContactTable = LocalContactTable.get(context);

        localContactTable.getContact(id);

    }

    @Override
    public void save(Context context, long id)
    {
        LocalContactTable.get(context);

    }
}
