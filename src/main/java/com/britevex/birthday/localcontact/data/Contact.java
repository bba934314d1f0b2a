/*
 * Holds one person's name parts, an original display name and a separate calculated display name.
 * Instances are built from a database cursor, a JSON object, another Contact or plain values.
 * Every constructor that sets the original display name also starts the calculated one from it.
 * setDisplayName and updateDisplayName then replace only the calculated value, which
 * getDisplayName returns, while getOriginalDisplayName keeps the stored one. toJSON writes the
 * same five keys the JSONObject constructor reads, so a round trip keeps the id and names but
 * resets the calculated name to the original.
 */
package com.britevex.birthday.localcontact.data;

import android.database.Cursor;

import com.britevex.contacts.DisplayName;
import com.britevex.contacts.DisplayNameInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class Contact implements DisplayNameInterface {
    protected long id = -1;
    protected String familyName;
    protected String givenName;
    protected String middleName;
    String displayName;
    String displayNameCalculated;

    /**
     * Both display names stay null here; only the id and name parts are set.
     */
    public Contact(long id, String familyName, String givenName, String middleName) {
        this.id = id;
        this.familyName = familyName;
        this.givenName = givenName;
        this.middleName = middleName;
    }

    /**
     * Columns are looked up by name, and a missing _id, givenname, familyname, middlename or
     * displayname throws; the row's display name fills both display fields.
     */
    public Contact(Cursor c) {
        int id_column=c.getColumnIndexOrThrow("_id");
        int given_name_column=c.getColumnIndexOrThrow("givenname");
        int family_name_column=c.getColumnIndexOrThrow("familyname");
        int middle_name_column=c.getColumnIndexOrThrow("middlename");
        int display_name_column=c.getColumnIndexOrThrow("displayname");
        
        this.id=c.getLong(id_column);
        this.familyName=c.getString(family_name_column);
        this.givenName=c.getString(given_name_column);
        this.middleName=c.getString(middle_name_column);
        displayName=c.getString(display_name_column);
        displayNameCalculated=displayName;
    }

    /**
     * The copy takes the source's original display name as its calculated name, so a name set on
     * the source through setDisplayName or updateDisplayName is not carried over.
     */
    public Contact(Contact theContact) {
        this.id=theContact.id;
        this.familyName=theContact.familyName;
        this.givenName=theContact.givenName;
        this.middleName=theContact.middleName;
        this.displayName=theContact.displayName;
        this.displayNameCalculated=theContact.displayName;
    }

    /**
     * Uses id -1, the same value as the field's default, for a contact built from plain values.
     */
    public Contact(String displayName, String familyName, String givenName, String middleName) {
        this.id=-1;
        this.familyName=familyName;
        this.givenName=givenName;
        this.middleName=middleName;
        this.displayName=displayName;
        this.displayNameCalculated=displayName;
    }
    

    /**
     * A missing _id throws JSONException; a missing name key, as toJSON leaves for a null value,
     * reads back as null.
     */
    public Contact(JSONObject fromService) throws JSONException {
        this.id=fromService.getLong("_id");
        this.givenName=fromService.optString("givenname", null);
        this.familyName=fromService.optString("familyname", null);
        this.middleName=fromService.optString("middlename", null);
        this.displayName=fromService.optString("displayname", null);
        this.displayNameCalculated=this.displayName;
    }

    @Override
    public void setDisplayName(String calculatedDisplayName) {
        this.displayNameCalculated=calculatedDisplayName;
    }

    @Override
    public String getFamilyName() {
        return familyName;
    }

    @Override
    public String getGivenName() {
        return givenName;
    }

    @Override
    public String getMiddleName() {
        return middleName;
    }

    @Override
    public String getOriginalDisplayName() {
        return this.displayName;
    }

    @Override
    public String getDisplayName() {
        return this.displayNameCalculated;
    }

    public long getId() {
        return id;
    }
    
    public void setFamilyName(String familyName) {
        this.familyName=familyName;
    }

    public void setGivenName(String givenName) {
        this.givenName=givenName;
    }

    public void setMiddleName(String middleName) {
        this.middleName=middleName;
    }

    public void setId(long id) {
        this.id=id;
    }
    
    /**
     * Returns true if any of the four stored name fields differs, then copies all of them plus the
     * calculated name and keeps the id. This contact's fields must be non-null because equals is
     * called on them, while a null in theFriend simply counts as a change. Example: givenName
     * "Ann" against "Anne" gives true, and afterwards both hold "Anne".
     */
    public boolean update (Contact theFriend) {
        boolean updated=false;
        updated |= !this.familyName.equals(theFriend.familyName);
        updated |= !this.givenName.equals(theFriend.givenName);
        updated |= !this.middleName.equals(theFriend.middleName);
        updated |= !this.displayName.equals(theFriend.displayName);
        
        this.familyName=theFriend.familyName;
        this.givenName=theFriend.givenName;
        this.middleName=theFriend.middleName;
        this.displayName=theFriend.displayName;
        this.displayNameCalculated=theFriend.displayNameCalculated;
        
        return updated;
    }
    
    /**
     * A null calculation leaves the current calculated name unchanged; otherwise the name parts
     * and the original display name go to convert.
     */
    public void updateDisplayName(DisplayName theCalculation) {
        if (theCalculation!=null) {
            this.displayNameCalculated=theCalculation.convert(givenName, middleName, familyName, displayName);
        }
    }

    /**
     * Leaves displayNameCalculated out; a JSONException is swallowed and the object built so far
     * is returned.
     */
    public JSONObject toJSON() {
        JSONObject result=new JSONObject();
        try {
            result.put("_id",id);
            result.put("givenname", givenName);
            result.put("familyname", familyName);
            result.put("middlename", middleName);
            result.put("displayname", displayName);
        } catch (JSONException e){
            // Should not happen
        }
        return result;
    }
}
