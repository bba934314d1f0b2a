package com.britevex.base;

import org.json.JSONObject;

/**
 * For types that convert themselves to and from a JSONObject.
 */
public interface JSONImportExport {
    /*! create a JSONObject and return it */
    JSONObject toJSON();
    boolean fromJSON(JSONObject object);
}
