/*
 * Reads every event together with the contact it belongs to and turns each joined row into an
 * EventInfo. It builds an inner join of the Contact and Event tables, using each table's
 * getAllColumnsQuery for the select list. It then maps the cursor columns back to EventInfo
 * fields. The Contact and Event helpers must wrap the same open database that is passed in here.
 */
package com.britevex.contacts.db.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.britevex.contacts.EventInfo;
import com.britevex.jodadateutils.Date;
import com.britevex.utils.LogEx;

import java.util.ArrayList;

import org.joda.time.LocalDate;

public class ContactEvents {
    Contact contact;
    Event event;
    SQLiteDatabase myDB;

    public ContactEvents(Contact contact, Event event, SQLiteDatabase myDB) {
        this.contact = contact;
        this.event = event;
        this.myDB = myDB;
    }

    /**
     * Only events whose contactId matches an existing contact row appear, because the join is an
     * INNER JOIN. Contacts without events are skipped. On an SQLiteException the rows read so far
     * are returned and the error is logged, so the caller may get a partial or empty list but
     * never null.
     */
    public ArrayList<EventInfo> getAllEvents() {
        ArrayList<EventInfo> result = new ArrayList<EventInfo>();

        String contactColumns = contact.getAllColumnsQuery("c");
        String eventColumns = event.getAllColumnsQuery("e");

        StringBuilder queryBuilder = new StringBuilder("select ");
        queryBuilder.append(contactColumns);
        queryBuilder.append(", ");
        queryBuilder.append(eventColumns);
        // Both tables have an _id column. Android's cursor lookup drops everything up to the last
        // dot in a requested name, so "e._id" could not be told apart from "c._id". The alias
        // gives the event's own id a unique name.
        queryBuilder.append(", e._id AS event_row_id");
        queryBuilder.append(" from ");
        queryBuilder.append(contact.getTableName());
        queryBuilder.append(" c  INNER JOIN ");
        queryBuilder.append(event.getTableName());
        queryBuilder.append(" e ON e."+Event.CONTACT_ID+"=c._id");

        String rawQuery = queryBuilder.toString();

        Cursor c=null;
        try {
            c=myDB.rawQuery(rawQuery, null );
            if (c==null) throw  new SQLiteException("No cursor!");

            // The prefixes are kept for readability only. With the dot-stripping lookup,
            // "e.contactId" resolves to the plain contactId column, which is unique in the join.
            int contactIdCol = c.getColumnIndex("e."+Event.CONTACT_ID);
            int contactGivenNameCol = c.getColumnIndex("c."+Contact.GIVEN_NAME);
            int contactFamilyNameCol = c.getColumnIndex("c."+Contact.FAMILY_NAME);
            int contactDisplayNameCol = c.getColumnIndex("c."+Contact.DISPLAY_NAME);
            int photoIdCol = c.getColumnIndex("c."+Contact.PHOTO_ID);
            int photoSourceCol = c.getColumnIndex("c."+Contact.PHOTO_SOURCE);

            int eventIdCol = c.getColumnIndex("event_row_id");
            int customTextCol = c.getColumnIndex("e."+Event.LABEL);
            int theTypeCol = c.getColumnIndex("e."+Event.TYPE);
            int theDateCol = c.getColumnIndex("e."+Event.DATE);
            int customCalendarCol = c.getColumnIndex("e."+Event.CALENDAR);

            String contactId, givenName, familyName, displayName, rawContactId, eventId;
            int customCalendar;
            Sources.SourceType photoSource;
            long photoId;
            EventInfo.Type theType;
            Date theDate;
            LocalDate birthday;
            String customText;

            // getCount walks the whole result, so the list is sized once before the loop.
            result.ensureCapacity(c.getCount());
            while (c.moveToNext()) {
                contactId = c.getString(contactIdCol);
                // No raw contact id is stored in these tables, so every EventInfo gets the fixed
                // text "undefined".
                rawContactId = "undefined";
                givenName = c.getString(contactGivenNameCol);
                familyName = c.getString(contactFamilyNameCol);
                displayName = c.getString(contactDisplayNameCol);
                eventId = c.getString(eventIdCol);
                customText = c.getString(customTextCol);
                theType = EventInfo.stringToType(c.getString(theTypeCol));
                // Dates are stored as text by Event.add using toOurOwnFormat, and parseOurFormat
                // here must read that same format. The parsed value is used twice: once as a
                // LocalDate and once as the Date itself.
                theDate = Date.parseOurFormat(c.getString(theDateCol));
                birthday = theDate.toDateTime();
                // The calendar value is written as a string into a text column by Event.add, and
                // it is read back as an int here.
                customCalendar = c.getInt(customCalendarCol);

                photoSource = Sources.SourceType.valueOf(c.getString(photoSourceCol));
                photoId = c.getLong(photoIdCol);

                EventInfo e = new EventInfo(eventId, contactId, rawContactId, displayName, familyName, givenName,customText, theType, birthday, theDate, customCalendar);
                e.setPhotoSource(photoSource, photoId);
                result.add(e);
            }
        }
        catch (SQLiteException e) {
            LogEx.e(ContactEvents.class.getName(), e);
        }
        finally {
            // The cursor is closed on every path, including after an exception.
            if (c != null) c.close();
        }

        return result;
    }

}
