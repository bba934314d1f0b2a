/*
 * Groups the string keys used when talking to Facebook: user fields read from and written to JSON,
 * feed dialog parameters, profile picture columns, permission names and the parts of an error
 * response. Other classes in the package use these constants instead of literals, so
 * FacebookContact, FQLQuery, FB_Mock_Errors and FacebookInfo agree on the same spellings.
 */
package com.britevex.fb;

public final class FB {

    /**
     * Keys of a user record; FacebookContact both reads and writes contacts under these keys, so
     * renaming one changes the parse and the JSON built for mock friends alike.
     */
    public final class User {

        public static final String UID = "uid";
        public static final String ID= "id";

        public static final String NAME = "name";
        public static final String FAMILY_NAME = "last_name";
        public static final String GIVEN_NAME = "first_name";
        public static final String MIDDLE_NAME = "middle_name";

        public static final String BIRTHDAY = "birthday";
        public static final String BIRTHDAY_DATE = "birthday_date";
        public static final String PROFILE_URL = "profile_url";
        public static final String PIC = "pic";
        public static final String PIC_SQUARE = "pic_square";
    }

    public class FeedDialog {
        public static final String TO = "to";
        public static final String USER_MESSAGE = "user_message";
    }

    public final class ProfilePicture {

        public static final String ID = "id";
        public static final String URL = "url";
        public static final String WIDTH = "width";
        public static final String HEIGHT = "height";
        public static final String REAL_HEIGHT = "real_height";
        public static final String REAL_WIDTH = "real_width";
        public static final String IS_SILHOUETTE = "is_silhouette";
    }

    public class Permissions {

        /**
         * Permission for the signed-in user's own birthday, as opposed to the friends' birthdays
         * below.
         */
        public class User {
            public static final String BIRTHDAY = "user_birthday";
        }

        public class Friends {
            public static final String BIRTHDAY = "friends_birthday";
        }
    }

    public class Errors {

        public static final int RESULT_ACCESS_FAILED = 2;

        /**
         * FQLQuery.query looks for this text in a JSONException message; a match means an object
         * came back where an array was expected, and it raises FacebookSessionInvalidException.
         */
        public static final String QUERY_CONVERSION_ERROR_STRING = "of type org.json.JSONObject cannot be converted to JSONArray";
        /**
         * Codes are kept as strings; FB_MockData turns this one into an int with Integer.parseInt
         * to build its mock error.
         */
        public static final String MISSING_AUTHORIZATION_ERROR_CODE = "200";
        public static final String TOKEN_PROBLEMS_ERROR_CODE = "190";

        public static final String OAUTHEXCEPTION = "OAuthException";
        public static final String OTHER = "Other";
        /**
         * Name of the object that wraps message, type, code and subcode in an error body built by
         * FB_Mock_Errors.
         */
        public static final String JSON_ERROR_OBJECT = "error";
        public static final String JSON_ERROR_MESSAGE = "message";
        public static final String JSON_ERROR_TYPE = "type";
        public static final String JSON_ERROR_CODE = "code";
        public static final String JSON_ERROR_SUBCODE = "error_subcode";
    }
}
