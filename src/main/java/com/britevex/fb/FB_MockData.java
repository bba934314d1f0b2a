/*
 * Holds mutable static state for a mock Facebook backend: while provideResponses is set,
 * FQLQuery.query returns getQueryResult instead of calling the server. The result string starts as
 * an empty JSON object and is replaced by a friend list built from fakeFriends or by an error body
 * from FB_Mock_Errors. setErrorCode and setErrorType each rebuild the error from the current
 * static fields, so the last call decides the result.
 */
package com.britevex.fb;

import com.britevex.contacts2.Contact;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class FB_MockData {

    public static boolean useFacebookMockup = false;
    public static boolean provideResponses = false;
    public static boolean forceDialogLogin = false;

    /**
     * Each contact is turned into JSON by FacebookContact.toJSON when getFakeFriends runs, so a
     * contact needs a Friend.
     */
    public static List<Contact> fakeFriends = new ArrayList<Contact>();

    private static String queryResult ="{}";
    public static String message =null;
    public static String postDescription =null;
    public static String toUID =null;

    /**
     * errorMessage is public and changed by direct assignment; it takes effect only at the next
     * setErrorCode or setErrorType call.
     */
    public static int errorCode = 200;
    public static String errorType = "Other";
    public static String errorMessage = "Custom error";

    public static JSONArray getFakeFriends ()
    {
        JSONArray result = new JSONArray();
        for (Contact c:fakeFriends)
            result.put(FacebookContact.toJSON(c));
        return result;
    }

    public static void setPostToWallMessage (String message, String toUID, String postDescription)
    {
        FB_MockData.message = message;
        FB_MockData.toUID = toUID;
        FB_MockData.postDescription = postDescription;
    }

    public static String getQueryResult() {
        return queryResult;
    }

    public static void resetQueryResult() {
        queryResult ="{}";
    }

    public static void oauthErrorResult()
    {
        // Builds an OAuthException body with code 200 and no subcode field, since createError
        // drops a subcode of 0.
        queryResult = FB_Mock_Errors.createError(FB.Errors.OAUTHEXCEPTION,
                Integer.parseInt(FB.Errors.MISSING_AUTHORIZATION_ERROR_CODE), 0,"Missing authorization");
    }

    public static void friendlistResult ()
    {
        // The list is read at call time, so friends added afterwards appear only after calling
        // this again.
        queryResult  = getFakeFriends().toString();
    }

    public static void setErrorCode (int errorCode)
    {
        FB_MockData.errorCode = errorCode;
        queryResult = FB_Mock_Errors.createError(errorType,errorCode,0,errorMessage);
    }

    public static void setErrorType (String errorType)
    {
        FB_MockData.errorType = errorType;
        queryResult = FB_Mock_Errors.createError(errorType,errorCode,0,errorMessage);
    }
}
