/*
 * Creates one shared wrapper around a GenericTable built on GenericDatabase.get(context) and
 * returns that same instance on later calls, so only the first caller's context is used.
 * getContact reads a record by id from the table and passes its values to a new Contact.
 */
package com.britevex.birthday.localcontact;

import android.content.ContentValues;
import android.content.Context;

import com.britevex.genericdatabase.GenericDatabase;
import com.britevex.genericdatabase.GenericTable;

public class LocalContactTable
{
    protected static LocalContactTable instance = null;

    protected GenericTable table;

    public class Contact
    {
        public final static String DESCRIPTION = "com.britevex.localcontact";

        /**
         * Column keys for the name parts; family name is data01 and middle name is data02, not the
         * order the fields are listed in the UI class.
         */
        public final static String GIVEN_NAME = "data00";
        public final static String FAMILY_NAME = "data01";
        public final static String MIDDLE_NAME = "data02";

        public void init(ContentValues data)
        {
        }
    }

    public static LocalContactTable get( Context context )
    {
        if (instance != null)
        {
            // Later calls ignore their context argument.
            return instance;
        }

        GenericDatabase db = GenericDatabase.get(context);
        GenericTable table = new GenericTable(db);
        instance = new LocalContactTable(table);
        return instance;
    }

    private LocalContactTable(GenericTable table)
    {
        this.table = table;
    }

    public Contact getContact(long id)
    {
        Contact result = new Contact();
        ContentValues data = table.get(id);
        result.init(data);
        return result;
    }
}
