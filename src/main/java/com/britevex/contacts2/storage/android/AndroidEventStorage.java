/*
 * Converts event rows (birthdays, anniversaries and the like) between the contact data table and
 * Event objects. Writing also goes through ContentValues. Reading works the same way as in the
 * other storages: column names are collected, positions are resolved once per cursor, and then
 * each row is read. The start date is kept both as its raw text and in parsed form. A custom
 * calendar system is stored in its own column as text. intToType and typeToInt translate between
 * the platform's integer event types and Event.Type.
 */
package com.britevex.contacts2.storage.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.britevex.calendar.CalendarSystem;
import com.britevex.calendar.CustomCalendar;
import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.data.AndroidCommonData;
import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.contacts2.data.Event;
import com.britevex.jodadateutils.Date;
import com.britevex.jodadateutils.DateFormat;
import com.britevex.utils.StringUtils;

import java.util.Set;

import org.joda.time.LocalDate;

public class AndroidEventStorage extends AndroidStorageBase {
    private int startDateIndex;
    private int typeIndex;
    private int labelIndex;
    private int customCalendarTextIndex;

    public AndroidEventStorage() {
        super(DataMimeType.EVENT);
    }

    @Override
    public void addColumnNames(Set<String> columnNames) {
        addCommonColumnNames(columnNames);
        columnNames.add(ContactsContract.CommonDataKinds.Event.START_DATE);
        columnNames.add(ContactsContract.CommonDataKinds.Event.TYPE);
        columnNames.add(ContactsContract.CommonDataKinds.Event.LABEL);
        columnNames.add(CustomCalendar.CALENDAR_SYSTEM_DATA);
    }

    @Override
    public void initColumnNameIndex(Cursor c) {
        initCommonColumnNameIndex(c);
        startDateIndex = c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Event.START_DATE);
        typeIndex = c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Event.TYPE);
        labelIndex = c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Event.LABEL);
        customCalendarTextIndex = c.getColumnIndexOrThrow(CustomCalendar.CALENDAR_SYSTEM_DATA);
    }

    @Override
    public ContactDataInterface fromCursor(Cursor c) {
        ContactDataInterface ret = null;

        AndroidCommonData acd = AndroidCommonData.fromCursor(c,getCommonIndex());

        String startDate = c.getString(startDateIndex);
        Event.Type type = intToType(c.getInt(typeIndex));
        String label = c.getString(labelIndex);

        // The parsed Date provides three things: the LocalDate, whether a year was present, and
        // the format the text used. These let toContentValues write the date back in the same
        // shape.
        Date date = Date.parseDate(startDate);
        if (date!=null) {
            LocalDate dateForEvent = date.toDateTime();
            boolean haveYear = date.isHaveYear();
            DateFormat dateFormat = date.getDateFormat();

            // A null calendar column becomes a non-null string before it is turned into a
            // CalendarSystem, so that conversion never receives null.
            String customCalendarText = StringUtils.ensureNotNull(c.getString(customCalendarTextIndex));
            CalendarSystem customCalendar = CustomCalendar.toCalendarSystem(CustomCalendar.fromDatabase(customCalendarText));


            ret = new Event(acd.getRowId(),acd.getContactId(),startDate,dateFormat,dateForEvent,haveYear,type,label,customCalendar, ContactDataSource.ANDROID,acd);
        }

        return ret;
    }

    @Override
    public ContentValues toContentValues(ContactDataInterface contactDataInterface) {
        ContentValues ret = null;

        if (contactDataInterface!=null) {
            Event event = (Event) contactDataInterface;

            long contactId = event.getContactId();

            int type = typeToInt(event.getEventType());
            String label = event.getLabel();
            CalendarSystem calendarSystem = event.getCalendar();
            String customCalendarText = CustomCalendar.toDatabase(CustomCalendar.fromCalendarSystem(calendarSystem));



            LocalDate startDate = event.getDateForEvent();
            boolean haveYear = event.hasYear();
            DateFormat dateFormat = event.getDateFormat();

            // The date text is rebuilt from the LocalDate, the year flag and the format, rather
            // than copied from the original start-date string.
            String dateText = Date.toString(startDate,haveYear,dateFormat);

            if (dateText!=null) {
                ret = new ContentValues();

                // -1 marks a contact that has no id yet
                if (contactId!= -1L) {
                    ret.put(ContactsContract.Data.CONTACT_ID, contactId);
                }
                ret.put(ContactsContract.CommonDataKinds.Event.START_DATE, dateText);
                ret.put(ContactsContract.CommonDataKinds.Event.TYPE, type);
                ret.put(ContactsContract.CommonDataKinds.Event.LABEL, label);
                ret.put(CustomCalendar.CALENDAR_SYSTEM_DATA, customCalendarText);
            }
        }

        return ret;
    }

    /**
     * Maps a platform event type code to Event.Type. Any code other than anniversary, custom or
     * other falls through to BIRTHDAY, including unknown codes. For example, a stored
     * TYPE_ANNIVERSARY becomes ANNIVERSARY, while an unrecognised code becomes BIRTHDAY.
     */
    static public Event.Type intToType(int x) {
        Event.Type ret;

        switch (x) {
            case ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY : ret = Event.Type.ANNIVERSARY; break;
            case ContactsContract.CommonDataKinds.Event.TYPE_CUSTOM : ret = Event.Type.CUSTOM; break;
            case ContactsContract.CommonDataKinds.Event.TYPE_OTHER : ret = Event.Type.OTHER; break;
            case ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY :
            default:
                ret = Event.Type.BIRTHDAY;
        }

        return ret;
    }

    /**
     * The inverse of intToType for the four named types, so typeToInt(ANNIVERSARY) gives back
     * TYPE_ANNIVERSARY. Any other enum value maps to TYPE_OTHER. Switching on a null type throws
     * NullPointerException.
     */
    static public int typeToInt(Event.Type type) {
        int ret ;

        switch (type) {
            case ANNIVERSARY : ret = ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY; break;
            case BIRTHDAY : ret = ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY; break;
            case CUSTOM : ret = ContactsContract.CommonDataKinds.Event.TYPE_CUSTOM ; break;
            case OTHER : ret = ContactsContract.CommonDataKinds.Event.TYPE_OTHER; break;
            default: ret = ContactsContract.CommonDataKinds.Event.TYPE_OTHER;
        }

        return ret;
    }

}
