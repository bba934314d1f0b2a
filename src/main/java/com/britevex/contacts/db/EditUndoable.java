/*
 * Undo record for an edit: the contact's original display name, an info text, the affected event
 * ids and the contact id. toJSON and fromJSON extend the superclass's JSON with these four keys,
 * which is how EditManager persists and restores records.
 */
package com.britevex.contacts.db;

import com.britevex.jodadateutils.UndoParticle;
import com.britevex.utils.JSONUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditUndoable extends UndoParticle {
    String name;
    String info;
    String[] eventIds;
    String contactId;

    public EditUndoable() {}
    
    public EditUndoable(String originalDisplayName,String contactId,String[] allEventIds,String info) {
        this.name = originalDisplayName;
        this.contactId = contactId;
        this.eventIds = allEventIds;
        this.info = info;
    }

    /**
     * Starts from the superclass's object and adds the four keys. A JSONException is swallowed, so
     * the object is still returned, possibly without the later keys.
     */
    @Override
    public JSONObject toJSON() {
        JSONObject o = super.toJSON();
        try {
            o.put("name",name);
            o.put("info",info);
            
            JSONArray a = new JSONArray(Arrays.asList(eventIds));
            o.put("eventIds",a);
            
            o.put("contactId",contactId);
        } catch (JSONException e) {
        }
        return o;
    }
    
    @Override
    public boolean fromJSON(JSONObject o) {
        boolean result = false;
        if (super.fromJSON(o)) {
            try {
                name = o.getString("name");
                info = o.getString("info");
                
                JSONArray a = o.getJSONArray("eventIds");
                eventIds = JSONUtils.toStringArray(a);
                
                contactId = o.getString("contactId");
                result =true;
            } catch (JSONException e) {
            }
        }
        return result;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String[] getEventIds() {
        return eventIds;
    }

    public String getContactId() {
        return contactId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setEventIds(String[] eventIds) {
        this.eventIds = eventIds;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }
}
