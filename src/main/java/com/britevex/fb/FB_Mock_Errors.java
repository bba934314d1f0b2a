/*
 * Builds a Facebook-style error body as a JSON string, putting message, type, code and an optional
 * subcode into an object under the error key.
 */
package com.britevex.fb;

import org.json.JSONException;
import org.json.JSONObject;

public class FB_Mock_Errors {
    public static String createError (String errorType, int errorCode, int errorSubcode, String errorMessage)
    {
        JSONObject json = new JSONObject();
        try {
            JSONObject errorObject = new JSONObject();
            json.put(FB.Errors.JSON_ERROR_OBJECT,errorObject);
            errorObject.put(FB.Errors.JSON_ERROR_MESSAGE,errorMessage);
            errorObject.put(FB.Errors.JSON_ERROR_TYPE,errorType);
            errorObject.put(FB.Errors.JSON_ERROR_CODE,errorCode);
            // A subcode of 0 means none: createError("OAuthException", 200, 0, "x") gives an error
            // object with no error_subcode key.
            if (errorSubcode!=0)
                errorObject.put(FB.Errors.JSON_ERROR_SUBCODE,errorSubcode);
        } catch (JSONException ignored) {}

        return json.toString();
    }
}
