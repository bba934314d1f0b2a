/*
 * Holds the per-contact friend record: uid, profile URL, birthday, a comma-separated list of
 * account IDs and selected/new flags. It is stored as a data row linked to a contact through
 * contact_id_foreign_key. The Cursor constructor and toContentValues share one column mapping,
 * with the booleans stored as Boolean.toString text. update merges a freshly fetched Friend into
 * this one, keeps the old birthday in previousBirthday and appends unseen account IDs through
 * hasAccountInfoChanged and addAccount. add stores the record through Friends once a contact id
 * exists, and create rebuilds it from a cursor row and attaches it to a LocalContact.
 */
package com.britevex.birthday.localcontact.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.britevex.birthday.localcontact.db.Friends;
import com.britevex.birthday.localcontact.db.IsMimeType;
import com.britevex.utils.Convert;
import com.britevex.utils.SetUtils;

import java.util.HashSet;

public class Friend implements IsMimeType,LocalDatabaseAware {
    String birthday;
    /**
     * Set only by update: reset to an empty string on each call and filled with the old birthday
     * when the birthday changed.
     */
    String previousBirthday;
    long contactId;
    boolean isSelected;
    String profileURL = "";
    long rowId;
    String uid;
    
    /**
     * Comma-separated account IDs; the constructors and setAccounts never leave this null.
     */
    String accounts="";
    private static final String ACCOUNT_SEPARATOR = ",";
    boolean isNew=false;
    
    public Friend() {
        // Nothing to do here
    }
    
    /**
     * Column mapping is data1 uid, data2 profile URL, data3 selected flag, data4 birthday, data5
     * accounts and data6 new flag; a missing column throws.
     */
    public Friend(Cursor c) {
        int row_id=c.getColumnIndexOrThrow("data_id");
        int contact_id=c.getColumnIndexOrThrow("contact_id_foreign_key");
        int birthday_column=c.getColumnIndexOrThrow("data4");
        int isSelected_column=c.getColumnIndexOrThrow("data3");
        int profileURL_column=c.getColumnIndexOrThrow("data2");
        int uid_column=c.getColumnIndexOrThrow("data1");
        int accounts_column=c.getColumnIndexOrThrow("data5");
        int isNew_column=c.getColumnIndexOrThrow("data6");
        
        birthday=c.getString(birthday_column);
        contactId=c.getLong(contact_id);
        String isSelectedS=c.getString(isSelected_column);
        isSelected=Convert.parseBoolean(isSelectedS);
        profileURL=c.getString(profileURL_column);
        rowId=c.getLong(row_id);
        uid=c.getString(uid_column);
        accounts=c.getString(accounts_column);
        String isNewS=c.getString(isNew_column);
        isNew=Convert.parseBoolean(isNewS);
        if (profileURL==null) {
            profileURL="";
        }
        if (accounts==null) {
            accounts="";
        }
    }
    
    /**
     * contactId and rowId start at -1 and isNew stays false; add later supplies the contact id.
     */
    public Friend(String uid, String profileURL, String birthday, String accounts, boolean isSelected) {
        if (profileURL==null) {
            profileURL="";
        }
        if (accounts==null) {
            accounts="";
        }
        this.birthday=birthday;
        this.contactId=-1;
        this.isSelected=isSelected;
        this.profileURL=profileURL;
        this.rowId=-1;
        this.uid=uid;
        this.accounts=accounts;
    }
    
    public String getAccounts() {
        return accounts;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPreviousBirthday() {
        return previousBirthday;
    }
    
    public long getContactId() {
        return contactId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getProfileURL() {
        return profileURL;
    }

    public long getRowId() {
        return rowId;
    }

    public String getUid() {
        return uid;
    }
    
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setContactId(long contactId) {
        this.contactId=contactId;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected=isSelected;
    }

    public void setNew(boolean isNew) {
        this.isNew=isNew;
    }
    
    public void setProfileURL(String profileURL) {
        this.profileURL=profileURL;
    }
    public void setRowId(long rowId) {
        this.rowId=rowId;
    }
    
    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean hasBirthday() {
        return (this.birthday!=null)&&(!this.birthday.equals(""));
    }
    
    /**
     * Reads only the first row and closes the cursor in every case; a null or empty cursor gives
     * null.
     */
    public static Friend fromCursor (Cursor c) {
        Friend result = null;
        if ((c!=null)) {
            try {
                if (c.moveToFirst()) {
                    result=new Friend(c);
                }
            }
            finally {
                c.close();
            }
        }
        return result;
    }
    
    /**
     * Copies uid and profile URL when they differ, takes a new birthday only when
     * hasBirthdayChanged allows it, and merges accounts; returns true if anything changed. The
     * incoming uid and profile URL must be non-null. Example: stored "05-12" and new "06-12" set
     * birthday to "06-12" and previousBirthday to "05-12", while a new empty birthday leaves
     * "05-12" in place.
     */
    public boolean update(Friend theFriend) {
        if (theFriend==null) {
            return false;
        }
        
        boolean modified=false;
        previousBirthday="";
        String newUid=theFriend.getUid();
        String newBirthday=theFriend.getBirthday();
        String newProfileURL=theFriend.getProfileURL();
        String newAccounts=theFriend.getAccounts();
        
        if (!newUid.equals(this.uid)) {
            modified=true;
            this.uid=newUid;
        }
        if (!newProfileURL.equals(this.profileURL)) {
            modified=true;
            this.profileURL=newProfileURL;
        }
        if (hasBirthdayChanged(newBirthday)) {
            modified=true;
            previousBirthday=this.birthday;
            this.birthday=newBirthday;
        }
        if (hasAccountInfoChanged(newAccounts)) {
            modified=true;
        }
        return modified;
    }

    /**
     * Also mutates accounts: each non-empty new ID not already present is appended via addAccount.
     * Example: accounts "a,b" and newAccounts "b,c" give "a,b,c" and true. The early return fires
     * only for input made of separators alone, because split drops trailing empty strings and ""
     * splits to one empty entry. newAccounts must be non-null.
     */
    public boolean hasAccountInfoChanged(String newAccounts) {
        boolean accountAdded=false;
        String[] newAccountIDs=newAccounts.split(ACCOUNT_SEPARATOR);
        if (newAccountIDs.length==0) {
            return accountAdded;
        }
        String[] oldAccountIDs=this.accounts.split(ACCOUNT_SEPARATOR);
        HashSet<String> oldAccountList=SetUtils.toSet(oldAccountIDs);
        for (String accountId : newAccountIDs) {
            if (accountId.length()>0 && !oldAccountList.contains(accountId)) {
                accountAdded=true;
                oldAccountList.add(accountId);
                addAccount(accountId);
            }
        }
        return accountAdded;
    }

    /**
     * A null or empty new birthday never counts as a change, so update cannot clear a known
     * birthday; any non-empty value counts when none was stored.
     */
    public boolean hasBirthdayChanged(String newBirthday) {
        boolean result=false;
        if ((newBirthday!=null)&&(!newBirthday.equals(""))) {
            if (this.birthday!=null && (!this.birthday.equals("")) ) {
                if (!this.birthday.equals(newBirthday)) {
                    result = true;
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Reports on the last update only. If the birthday was empty before that update,
     * previousBirthday stays empty and this returns false.
     */
    public boolean hasBirthdayChanged () {
        return (this.previousBirthday!=null)&&(!this.previousBirthday.equals("")) && (!this.previousBirthday.equals(this.birthday));
    }

    @Override
    public String getMimeType() {
        return "com.britevex.friend.Facebook";
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues cv=new ContentValues();
        cv.put("contact_id_foreign_key",getContactId());
        cv.put("mimetype", "com.britevex.friend.Facebook");
        cv.put("data1", getUid());
        cv.put("data2", getProfileURL());
        cv.put("data4", getBirthday());
        cv.put("data3", Boolean.toString(isSelected()));
        cv.put("data5",accounts);
        cv.put("data6",Boolean.toString(isNew()));
        return cv;
    }
    
    /**
     * Does nothing with a null database or id -1; otherwise it links this record to the contact id
     * before Friends.add stores it.
     */
    @Override
    public void add(SQLiteDatabase db, long id) {
        if ((db!=null) && (id!=-1)) {
            this.setContactId(id);
            Friends.add(db,this);
        }
    }

    @Override
    public void create(Cursor c, LocalContact theFriend) {
        Friend friend=new Friend(c);
        theFriend.setFriend(friend);
    }

    @Override
    public void removeData(Context context) {
        // Nothing to do here
    }

    /**
     * Compares whole comma-separated entries, so adding "a" to "ab" gives "ab,a", while adding "a"
     * to "a,b" changes nothing.
     */
    public void addAccount(String accountId) {
        if (this.accounts.length()==0) {
            accounts=accountId;
        } else {
            boolean exists=false;
            String[] allAccounts=this.accounts.split(ACCOUNT_SEPARATOR);
            for (String anId : allAccounts) {
                if (anId.equals(accountId)) {
                    exists=true;
                    break;
                }
            }
            if (!exists) {
                this.accounts=this.accounts+ACCOUNT_SEPARATOR+accountId;
            }
        }
    }

    public void setAccounts(String accounts) {
        if (accounts==null) {
            this.accounts="";
        } else {
            this.accounts=accounts;
        }
    }

    public boolean isNew() {
        return this.isNew;
    }

}
