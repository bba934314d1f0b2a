/*
 * Converts between a Facebook user JSON object and a local Contact that carries a Friend record.
 * fromJson reads each field through SafeJSON, so a missing or JSON-null field becomes an empty
 * string, and adds a birthday Event only when the birthday_date text parses to a date. toJSON
 * writes the same FB.User keys back; FB_MockData uses it to build its mock friend list.
 */
package com.britevex.fb;

import com.britevex.calendar.CalendarSystem;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.data.Event;
import com.britevex.contacts2.data.StructuredName;
import com.britevex.contacts2.data.local.Friend;
import com.britevex.jodadateutils.Date;
import com.britevex.utils.LogEx;

import org.joda.time.LocalDate;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookContact {

	public static Contact fromJson(JSONObject jso) {
		String birthday_original = SafeJSON.getString(jso, FB.User.BIRTHDAY_DATE);
		String name = SafeJSON.getString(jso, FB.User.NAME);
		String givenName = SafeJSON.getString(jso, FB.User.GIVEN_NAME);
		String middleName = SafeJSON.getString(jso, FB.User.MIDDLE_NAME);
		String familyName = SafeJSON.getString(jso, FB.User.FAMILY_NAME);
		String profileUrl = SafeJSON.getString(jso, FB.User.PROFILE_URL);
		String uid = SafeJSON.getString(jso, FB.User.UID);

		// Facebook supplies only the full, family, given and middle names; the remaining name
		// parts are passed as null.
		StructuredName s = new StructuredName(name, familyName, givenName, middleName, null, null, null, null, null, null);

		// The raw birthday text is stored as given, the picture starts as an empty string and both
		// ids are -1.
		Friend f = new Friend(-1L, -1L, birthday_original,  // Birthday_parsed
				true, // Birthday_visible
				profileUrl, // ProfileURL
				uid, // UID
				"", // Profile Picture
                false,
				ContactDataSource.LOCAL, null);

        Contact c = new Contact(-1L,s);
        c.setFriend(f);

		// When parseDate returns null or gives no LocalDate, no Event is added, but the Friend
		// still holds the raw text.
		Date d = Date.parseDate(birthday_original);

		if (d != null) {
            LocalDate birthday = d.toDateTime();
            if (birthday != null) {
				// The event keeps the raw text, its format and whether a year was present, so a
				// birthday without a year stays without one.
				Event bd = new Event(-1L, -1L,birthday_original,d.getDateFormat(),birthday,d.isHaveYear(),
						Event.Type.BIRTHDAY, null, CalendarSystem.USE_DEFAULT,
						ContactDataSource.LOCAL,
						null);
				c.addEvent(bd);
			}
		}

		return c;
	}


    public static JSONObject toJSON (Contact c)
    {
        JSONObject jso = new JSONObject();

        // A failing put is logged and the partly filled object is returned.
        try {
            // c must have a Friend, since the uid, birthday and profile URL are read from it.
            jso.put(FB.User.UID,c.getFriend().getUid());
            jso.put(FB.User.BIRTHDAY_DATE,c.getFriend().getBirthday());
            jso.put(FB.User.NAME,c.getOriginalDisplayName());
            jso.put(FB.User.GIVEN_NAME,c.getGivenName());
            jso.put(FB.User.MIDDLE_NAME,c.getMiddleName());
            jso.put(FB.User.FAMILY_NAME,c.getFamilyName());
            jso.put(FB.User.PROFILE_URL,c.getFriend().getProfileURL());

        } catch (JSONException e) {
            LogEx.e(FacebookContact.class.getName(), e);
        }

        return jso;
    }
}
