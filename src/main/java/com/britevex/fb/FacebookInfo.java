/*
 * Holds the app id, a test user token and the permissions asked of Facebook: both birthday
 * permissions plus publish_stream.
 */
package com.britevex.fb;

public class FacebookInfo {

    public static final String APP_ID_PAID = "YOUR_FACEBOOK_APP_ID";
    public static final String TEST_USER_TOKEN = "YOUR_TEST_USER_TOKEN";
    public static boolean useTestUserAccessToken = false;

    public static final String[] permissions = {
        FB.Permissions.User.BIRTHDAY,
        FB.Permissions.Friends.BIRTHDAY,
        "publish_stream"
    };
}
