/*
 * Holds a locally stored contact as name data plus a Friend record, with lists of events, profile
 * pictures, links to Android contacts and notifications. Constructors build the name data and
 * friend from parts or from a JSON object. When given a birthday string, each constructor adds one
 * event made from it by FacebookEventStorage.fromFacebookDate, and toJSON writes the same JSON
 * keys back. Birthday queries scan for the first BIRTHDAY event, while hasYear, getEvent and
 * getAge use the first event in the list.
 */
package com.britevex.contacts2;

import android.content.Context;

import com.britevex.base.LogEx;
import com.britevex.calendar.CalendarConversion;
import com.britevex.calendar.CalendarSystem;
import com.britevex.calendar.HebrewDate;
import com.britevex.contacts2.data.ContactDataInterface;
import com.britevex.contacts2.data.Event;
import com.britevex.contacts2.data.local.Friend;
import com.britevex.contacts2.data.local.LinkToAndroidContact;
import com.britevex.contacts2.data.local.LocalContactData;
import com.britevex.contacts2.data.local.NotificationInfo;
import com.britevex.contacts2.data.local.ProfilePicture;
import com.britevex.contacts2.displayname.DisplayNameInterface;
import com.britevex.contacts2.storage.facebook.FacebookEventStorage;
import com.britevex.jodadateutils.SafeInterval;
import com.britevex.jodadateutils.Today;
import com.britevex.utils.SafeJSON;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.joda.time.LocalDate;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalContact_Obsolete implements DisplayNameInterface {
    protected LocalContactData contact;
    protected Friend friend;
    /**
     * Order matters: the first element is treated as the main event by getEvent, hasYear and
     * getAge.
     */
    protected List<Event> events = new ArrayList<Event>();
    protected List<ProfilePicture> pictures = new ArrayList<ProfilePicture>();
    protected List<LinkToAndroidContact> linkToAndroidContacts = new ArrayList<LinkToAndroidContact>();
    protected List<NotificationInfo> notifications = new ArrayList<NotificationInfo>();

    /**
     * Creates no friend and adds no event, so setFriend must be called before toJSON, toString,
     * setUid, getBirthday_original or getUidValue, which read friend without a null check.
     */
    public LocalContact_Obsolete(LocalContactData _contact) {
        contact = _contact;
    }

    public void addEvent(Event e) {
        events.add(e);
    }

    public LocalContact_Obsolete(LocalContactData _contact,Friend _friend) {
        contact = _contact;
        setFriend(_friend);
        // The friend's birthday string becomes the contact's single event; _friend must be
        // non-null here.
        Event e = FacebookEventStorage.fromFacebookDate(_friend.getBirthday());
        addEvent(e);
    }

    public LocalContact_Obsolete(String _uid,String _displayName,String _familyName,String _givenName,String _middleName,String _birthday, String _profileURL,String _accounts,boolean _selected) {
        contact = new LocalContactData(_displayName,_familyName,_givenName,_middleName);
        setFriend(new Friend(_uid,_profileURL,_birthday,_accounts,_selected));
        Event e = FacebookEventStorage.fromFacebookDate(_birthday);
        addEvent(e);
    }

    /**
     * A null object leaves contact and friend null and adds no event. The keys read here are the
     * ones toJSON writes, and birthday_date feeds both the friend and the event. The friend is
     * created selected, with empty accounts.
     */
    public LocalContact_Obsolete(JSONObject o) {
        if (o!=null) {
            String birthday_original = SafeJSON.getString(o,"birthday_date");
            String displayName = SafeJSON.getString(o,"name");
            String givenName = SafeJSON.getString(o,"first_name");
            String middleName = SafeJSON.getString(o,"middle_name");
            String familyName = SafeJSON.getString(o,"last_name");
            String profileURL = SafeJSON.getString(o,"profile_url");
            String uid = SafeJSON.getString(o,"uid");
            contact = new LocalContactData(displayName,familyName,givenName,middleName);

            setFriend(new Friend(uid,profileURL,birthday_original,"",true));

            Event e = FacebookEventStorage.fromFacebookDate(birthday_original);
            addEvent(e);
        }
    }

    public static LocalContact_Obsolete fromJSON(JSONObject o) {
        return new LocalContact_Obsolete(o);
    }

    /**
     * A JSONException while putting is logged and the partly filled object is still returned. The
     * name key holds the original display name rather than the current one.
     */
    public JSONObject toJSON() {
        JSONObject o = new JSONObject();
        try {
            o.put("uid",friend.getUid());
            o.put("birthday_date",friend.getBirthday());
            o.put("name", contact.getOriginalDisplayName());
            o.put("first_name",contact.getGivenName());
            o.put("middle_name",contact.getMiddleName());
            o.put("last_name",contact.getFamilyName());
            o.put("profile_url",friend.getProfileURL());
        }
        catch (JSONException e) {
            LogEx.e(LocalContact_Obsolete.class.getName(), e);
        }

        return o;
    }

    public String getBirthday_original() {
        return friend.getBirthday();
    }

    @Override
    public String getGivenName() {
        return contact.getGivenName();
    }

    public Long getUidValue() {
        // Long.parseLong throws NumberFormatException when the uid is not a decimal number.
        return Long.parseLong(friend.getUid());
    }

    /**
     * Looks only at the first event and gives false when there are none.
     */
    public boolean hasYear() {
        boolean result = false;
        if (events.size()!=0) {
            Event e = events.get(0);
            result = e.hasYear();
        }
        return result;
    }

    public boolean hasBirthday() {
        // True for any event in the list, whatever its type.
        return (events.size()!=0);
    }

    @Override
    public String getFamilyName() {
        return contact.getFamilyName();
    }

    @Override
    public String getMiddleName() {
        return contact.getMiddleName();
    }

    @Override
    public String getDisplayName() {
        return contact.getDisplayName();
    }

    public String getProfileURL() {
        return ((friend==null)?"":friend.getProfileURL());
    }

    public void setGivenname(String _givenName) {
        contact.setGivenName(_givenName);
    }

    public void setUid(String _uid) {
        friend.setUid(_uid);
    }

    public void setFamilyName(String _familyName) {
        contact.setFamilyName(_familyName);
    }

    public void setMiddleName(String _middleName) {
        contact.setMiddleName(_middleName);
    }

    @Override
    public void setDisplayName(String _displayName) {
        contact.setDisplayName(_displayName);
    }

    @Override
    public String toString() {
        return friend.getUid()+": "+contact.getDisplayName()+"; "+
            friend.getBirthday()+"; "+
            getNextBirthday()+"; "+
            getAge();
    }

    /**
     * The first event typed BIRTHDAY decides the result; null when there is none, whatever other
     * events exist.
     */
    public LocalDate getBirthday() {
        LocalDate birthday = null;

        Iterator<Event> iterator = events.iterator();
        while(iterator.hasNext()) {
            Event e = iterator.next();
            if (e.getEventType().equals(Event.Type.BIRTHDAY)){
                birthday = e.getDateForEvent();
                break;
            }
        }
        return birthday;
    }

    public LocalDate getNextBirthday() {
        LocalDate birthday = null;

        Iterator<Event> iterator = events.iterator();
        while(iterator.hasNext()) {
            Event e = iterator.next();
            if (e.getEventType().equals(Event.Type.BIRTHDAY)){
                birthday = e.getDateOfNextEvent();
                break;
            }
        }
        return birthday;
    }

    /**
     * With no birthday event the result is fixed at 365. Otherwise it is SafeInterval.daysBetween
     * from Today.get() to the next occurrence.
     */
    public int getDaysTillNextOccurence() {
        int days;
        LocalDate nextBirthday = getNextBirthday();

        if (nextBirthday==null) {
            days = 365;
        }
        else
        {
            LocalDate today = Today.get();
            days = SafeInterval.daysBetween(today,nextBirthday);
        }

        return days;
    }

    public List<LinkToAndroidContact> getLinkToAndroidContacts() {
        return linkToAndroidContacts;
    }

    /**
     * Only links flagged merged contribute, and repeated lookup keys collapse in the set.
     * getAndroidContactLookupKeys builds the same result.
     */
    public Set<String> getLinkLookupKeys() {
        Set<String> result = new HashSet<String>(linkToAndroidContacts.size());
        for (LinkToAndroidContact la:linkToAndroidContacts) {
            if (la.isMerged())
                result.add(la.getLookupKey());
        }
        return result;
    }

    public List<NotificationInfo> getNotifications() {
        return notifications;
    }

    public Set<String> getAndroidContactLookupKeys() {
        Set<String> result = new HashSet<String>();
        for (LinkToAndroidContact link:linkToAndroidContacts) {
            if (link.isMerged()) {
                result.add(link.getLookupKey());
            }
        }
        return result;
    }


    /**
     * Returns 0 unless the first event exists, has both dates and has a year. The calendar comes
     * from that first event, but the birth date passed on comes from getBirthday, the first
     * BIRTHDAY event. Hebrew calendars use HebrewDate.getAge; all others use
     * CalendarConversion.getAge with the chronology from Event.toChronology.
     */
    public int getAge() {
        int age = 0;

        Event e = getEvent();

        if (e!=null) {
            LocalDate birthday = e.getDateForEvent();
            LocalDate nextBirthday = e.getDateOfNextEvent();

            if ((birthday!=null) && (nextBirthday!=null) &&(e.hasYear())) {
                CalendarSystem calendarSystem = e.getCalendar();
                LocalDate originalBirthdayDate = this.getBirthday();
                if (calendarSystem==CalendarSystem.HEBREW) {
                    age = HebrewDate.getAge(originalBirthdayDate,nextBirthday);
                }
                else {
                    age = CalendarConversion.getAge(originalBirthdayDate,nextBirthday,Event.toChronology(calendarSystem));
                }
            }
        }
        return age;
    }

    public Event getEvent() {
        Event e = ((events.size()==0)? null: events.get(0));
        return e;
    }

    @Override
    public String getOriginalDisplayName() {
        return contact.getOriginalDisplayName();
    }

    public boolean isMerged() {
        // True as soon as any link exists, whether or not that link is flagged merged, unlike
        // getLinkLookupKeys, which filters on isMerged.
        return !linkToAndroidContacts.isEmpty();
    }

    public boolean isSelected() {
        return ((friend==null)? false: friend.isSelected());
    }

    //*** functions to get access to the contained objects

    public LocalContactData getContact() {
        return contact;
    }

    public Friend getFriend() {
        return friend;
    }

    public void setFriend(Friend friend) {
        this.friend = friend;
    }

    /**
     * Returns the first picture flagged selected in list order, or null when none is.
     */
    public ProfilePicture getSelectedPicture() {
        for (ProfilePicture picture:pictures) {
            if (picture.isSelected())
                return picture;
        }
        return null;
    }

    public long getId() {
        // -1 when no contact data is held, as after the JSON constructor was given null.
        return ((contact==null)? -1: contact.getId());
    }

    public void setSelected(boolean selected) {
        if (friend!=null)
            friend.setSelected(selected);
    }

    public void addLinkToAndroidContact(LinkToAndroidContact la) {
        linkToAndroidContacts.add(la);
    }

    public void addNotification(NotificationInfo notification) {
        notifications.add(notification);
    }

    public void removeLink(LinkToAndroidContact link) {
        linkToAndroidContacts.remove(link);
    }

    public void setId(long contactId) {
        if (contact!=null) {
            contact.setId(contactId);
        }
    }

    public List<Event> getEvents() { return events; }

    /**
     * Calls removeData on each picture but leaves the pictures list as it is; clearAllData empties
     * the lists without this step.
     */
    public void removeData(Context context) {
        for (ProfilePicture pp:pictures) {
            pp.removeData(context);
        }
    }

    public void clearLinkToAndroidContacts() {
        linkToAndroidContacts.clear();
    }

    /**
     * Returns a new list holding only the events, so adding to it does not change this contact's
     * events.
     */
    public List<ContactDataInterface> getData() {
        List<ContactDataInterface> data = new ArrayList<ContactDataInterface>();
        data.addAll(events);
        return data;
    }

    /**
     * Empties all four lists but keeps contact and friend.
     */
    public void clearAllData() {
        events.clear();
        pictures.clear();
        linkToAndroidContacts.clear();
        notifications.clear();
    }
}
