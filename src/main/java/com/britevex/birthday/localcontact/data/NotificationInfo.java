/*
 * Holds one scheduled reminder for a contact: the texts to show, the event date and calendar
 * system, a display window in milliseconds and the request code used to post and cancel the
 * notification. It is stored as a data row under its own mime type. The Cursor constructor and
 * toContentValues use the same columns, with removed saved as Boolean.toString text and both enums
 * saved by name. The value constructor derives the window from the event date, running from local
 * midnight through 23:59:59.999 of that day, and hasExpired tests a time against it. add stores
 * the row through NotificationInfos once a contact id exists, create attaches a row to a
 * LocalContact, and removeData cancels the posted notification.
 */
package com.britevex.birthday.localcontact.data;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.birthday.localcontact.db.IsMimeType;
import com.britevex.birthday.localcontact.db.NotificationInfos;
import com.britevex.utils.Convert;
import com.britevex.utils.DB;

import java.util.Calendar;

public class NotificationInfo implements IsMimeType,LocalDatabaseAware {
    public enum NotificationType {
        EVENT_REMINDER,
        PERSONALIZED_REMINDER,
    }
    
    // The ID of the contact in Android's internal database
    long androidContactId=-1;
    // The lookup key (the immutable identification "hash value") of the contact in Android's internal database
    String androidContactLookupKey="";
    
    // The id of our contact in the internal database
    long contactId=-1;

    // The starting & ending date (in "milli seconds since 1970") for which this notification will be shown
    long beginsAt=0;
    /**
     * Together with beginsAt, this forms an inclusive window that hasExpired checks.
     */
    long endsAt=0;

    // The row ID of this object in the database
    long rowId;
    // The ID to be used to show & cancel the notification
    protected int requestCode = -1;
    // Whether this notification has been removed
    protected boolean removed=false;
    
    // The name to be displayed in the notification's pane 
    String displayName;
    // The text to be displayed in the notification's pane
    String displayText;
    // The ticker text of the notification
    String tickerText;
    
    // The date on which the event takes / took place
    String dateOfEvent;
    
    // The calendar system of the event date
    Event.CalendarSystem calendar;
    
    // The type of event
    NotificationType type;
    /**
     * Free text stored in data10, separate from type, which is saved by enum name in data11.
     */
    String typeDescription;
    
    /**
     * A null cursor throws RuntimeException. data11 and data12 are read with EVENT_REMINDER and
     * GREGORIAN passed as defaults, and valueOf throws IllegalArgumentException for a stored name
     * that matches no constant. androidContactId is not among the stored columns and stays -1.
     */
    public NotificationInfo(Cursor c) {
        if (c==null) {
            throw new RuntimeException("Cursor shall not be null");
        }
        this.rowId=DB.getLong(c,"data_id");
        this.contactId=DB.getLong(c,"contact_id_foreign_key");
        
        this.androidContactLookupKey=DB.getString(c,"data3");
        this.beginsAt=DB.getLong(c, "data1");
        this.endsAt=DB.getLong(c, "data2");
        this.removed=DB.getBoolean(c,"data4");
        this.requestCode=DB.getInt(c, "data5");
        this.displayName=DB.getString(c, "data6");
        this.displayText=DB.getString(c, "data7");
        this.tickerText=DB.getString(c, "data8");
        this.dateOfEvent=DB.getString(c, "data9");
        this.typeDescription=DB.getString(c, "data10");
        String type=DB.getString(c, "data11", NotificationType.EVENT_REMINDER.toString());
        this.type=NotificationType.valueOf(type);
        String calendar_system=DB.getString(c, "data12",Event.CalendarSystem.GREGORIAN.toString());
        this.calendar=Event.CalendarSystem.valueOf(calendar_system);
    }

    /**
     * A null lookup key keeps the empty-string default. The same Calendar from
     * Convert.fromMonthYear goes to both window helpers; each sets all four time fields, so the
     * first call does not affect the second. requestCode stays -1 until setNotificationId or
     * setRequestCode is called.
     */
    public NotificationInfo(String androidContactLookupKey, String dateOfEvent, Event.CalendarSystem calendar, long contactId, String displayName, String displayText, String tickerText, String typeDescription, NotificationType type) {
        if (androidContactLookupKey!=null)
            this.androidContactLookupKey=androidContactLookupKey;
        
        Calendar aDate= Convert.fromMonthYear(dateOfEvent);
        this.beginsAt=getBeginsAtFor(aDate);
        this.endsAt=getEndsAtFor(aDate);
        
        this.contactId=contactId;
        this.dateOfEvent=dateOfEvent;
        this.calendar=calendar;
        this.displayName=displayName;
        this.displayText=displayText;
        this.tickerText=tickerText;
        this.typeDescription=typeDescription;
        this.type=type;
    }

    public String getAndroidContactLookupKey() {
        return androidContactLookupKey;
    }

    public long getContactId() {
        return contactId;
    }
    
    public Event.CalendarSystem getCalendar() {
        return calendar;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getTickerText() {
        return tickerText;
    }

    public long getRowId() {
        return rowId;
    }

    /**
     * Mutates the given Calendar to local midnight and returns its millis.
     */
    public static long getBeginsAtFor(Calendar aDate) {
        aDate.set(Calendar.HOUR_OF_DAY, 0);
        aDate.set(Calendar.MINUTE, 0);
        aDate.set(Calendar.SECOND, 0);
        aDate.set(Calendar.MILLISECOND, 0);

        long beginsAt;
        beginsAt=aDate.getTimeInMillis();
        return beginsAt;
    }

    public long getBeginsAt() {
        return beginsAt;
    }

    /**
     * Mutates the given Calendar to 23:59:59.999 of the same day. With no clock change that day,
     * endsAt minus beginsAt is 86,399,999 ms.
     */
    public static long getEndsAtFor(Calendar aDate) {
        aDate.set(Calendar.HOUR_OF_DAY, 23);
        aDate.set(Calendar.MINUTE, 59);
        aDate.set(Calendar.SECOND, 59);
        aDate.set(Calendar.MILLISECOND, 999);

        long beginsAt;
        beginsAt=aDate.getTimeInMillis();
        return beginsAt;
    }
    
    public long getEndsAt() {
        return endsAt;
    }
    
    public String getTypeDescription() {
        return this.typeDescription;
    }

    /**
     * Both bounds are inclusive: a time equal to beginsAt or endsAt is not expired, and one
     * millisecond outside either bound is.
     */
    public boolean hasExpired(long today) {
        return (today<beginsAt) || (today>endsAt);
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public void setAndroidContactLookupKey(String androidContactLookupKey) {
        if (androidContactLookupKey!=null)
            this.androidContactLookupKey=androidContactLookupKey;
    }

    public void setContactId(long contactId) {
        this.contactId=contactId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }
    
    public void setBeginsAt(long date) {
        this.beginsAt=date;
    }
    
    public void setEndsAt(long date) {
        this.endsAt=date;
    }
    
    /**
     * type and calendar must be non-null here because toString is called on them; rowId and
     * androidContactId are not written.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues cv=new ContentValues();
        cv.put("mimetype",getMimeType());
        cv.put("contact_id_foreign_key", this.contactId);
        cv.put("data3", this.androidContactLookupKey);
        cv.put("data1", this.beginsAt);
        cv.put("data2", this.endsAt);
        cv.put("data4", Boolean.toString(removed));
        cv.put("data5", requestCode);
        cv.put("data6", this.displayName);
        cv.put("data7", this.displayText);
        cv.put("data8", this.tickerText);
        cv.put("data9", this.dateOfEvent);
        cv.put("data10", this.typeDescription);
        cv.put("data11", this.type.toString());
        cv.put("data12", this.calendar.toString());
        return cv;
    }

    /**
     * Does nothing with a null database or id -1; otherwise it sets the contact id before
     * NotificationInfos.add stores the row.
     */
    @Override
    public void add(SQLiteDatabase db, long id) {
        if ((db!=null) && (id!=-1)) {
            this.setContactId(id);
            NotificationInfos.add(db,this);
        }
    }

    /**
     * Cancels by requestCode, so the id used when posting must match; a null NotificationManager
     * is skipped.
     */
    @Override
    public void removeData(Context context) {
        String service = Context.NOTIFICATION_SERVICE;
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(service);
        if (notificationManager!=null) {
            notificationManager.cancel(getRequestCode());
        }
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setNotificationId(int notificationId) {
        this.requestCode=notificationId;
    }

    @Override
    public String getMimeType() {
        return "com.britevex.NotificationData";
    }

    @Override
    public void create(Cursor c, LocalContact theFriend) {
        NotificationInfo info=new NotificationInfo(c);
        theFriend.addNotification(info);
    }

    public String getDateOfEvent() {
        return dateOfEvent;
    }

    public void setDisplayText(String text) {
        this.displayText=text;
    }
    
    public void setDateOfNextEvent(String date) {
        this.dateOfEvent=date;
    }

    public NotificationType getType() {
        return type;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode=requestCode;
    }
    
    /**
     * Passes -1L to Convert.saveToLong, the same sentinel that getAndroidContactId turns into an
     * empty string.
     */
    public void setAndroidContactId(String androidContactId) {
        this.androidContactId=Convert.saveToLong(androidContactId, -1L);
    }
    
    /**
     * -1 maps to an empty string rather than "-1".
     */
    public String getAndroidContactId() {
        return (androidContactId==-1) ? "" : Long.toString(androidContactId);
    }
}
