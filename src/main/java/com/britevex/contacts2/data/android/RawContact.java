/*
 * Mirrors one row of the Android RawContacts table as plain fields with getters and setters.
 * fromCursor copies the columns from the cursor's current row by name, while toContentValues
 * returns empty values, so nothing set here is written through it. Flag columns such as deleted,
 * starred, sendToVoicemail and dirty stay as ints, not booleans, and callers compare them to 0
 * themselves.
 */
package com.britevex.contacts2.data.android;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract.RawContacts;

import com.britevex.utils.ApiLevel;

	/**
	 * Only holds column values and does no querying itself, so the caller must move the cursor
	 * onto a row before calling fromCursor.
	 */
	public class RawContact extends ContactDatabaseData {
		
	    	protected long id;
	    	protected long contactId;
	    	protected int aggregationMode;
	    	protected int deleted;
			protected int timesContacted;
			/**
			 * Read with getLong, unlike the int counter above it, so large values fit.
			 */
			protected long lastTimeContacted;
			protected int starred;
			protected String customRingtone;
			protected int sendToVoicemail;
			protected String accountName;
			protected String acountType;
			/**
			 * Stays null unless fromCursor runs on API level 14 or later.
			 */
			protected String dataSet;
			protected String sourceId;
			protected int version;
			protected int dirty;
		

	    	public long getId() { return id; }
	    	public long getContactId() { return contactId; }
	    	public int getAggregationMode() { return aggregationMode; }
	    	public int getDeleted() { return deleted; }
			public int getTimesContacted() { return timesContacted; }
			public long getLastTimeContacted() { return lastTimeContacted; }
			public int getStarred() { return starred; }
			public String getCustomRingtone() { return customRingtone; }
			public int getSendToVoicemail() { return sendToVoicemail; }
			public String getAccountName() { return accountName; }
			public String getAcountType() { return acountType; }
			public String getDataSet() { return dataSet; }
			public String getSourceId() { return sourceId; }
			public int getVersion() { return version; }
			public int getDirty() { return dirty; }

	    	public void setId(long id) { this.id = id; }
	    	public void setContactId(long contactId) { this.contactId = contactId; }
	    	public void setAggregationMode(int aggregationMode) { this.aggregationMode = aggregationMode; }
	    	public void setDeleted(int deleted) { this.deleted = deleted; }
	    	public void setTimesContacted(int timesContacted) { this.timesContacted = timesContacted; }
	    	public void setLastTimeContacted(long lastTimeContacted) { this.lastTimeContacted = lastTimeContacted; }
	    	public void setStarred(int starred) { this.starred = starred; }
	    	public void setCustomRingtone(String customRingtone) { this.customRingtone = customRingtone; }
	    	public void setSendToVoicemail(int sendToVoicemail) { this.sendToVoicemail = sendToVoicemail; }
	    	public void setAccountName(String accountName) { this.accountName = accountName; }
	    	public void setAcountType(String acountType) { this.acountType = acountType; }
	    	public void setDataSet(String dataSet) { this.dataSet = dataSet; }
	    	public void setSourceId(String sourceId) { this.sourceId = sourceId; }
	    	public void setVersion(int version) { this.version = version; }
	    	public void setDirty(int dirty) { this.dirty = dirty; }
		
		/**
		 * Every column is read by name, so the cursor's projection must include all of them, or
		 * getColumnIndexOrThrow throws IllegalArgumentException. The provider's current values
		 * overwrite any values set earlier through the setters.
		 */
		@SuppressLint("InlinedApi")
		public void fromCursor(Cursor cursor) {
	    		id = getLong(cursor,RawContacts._ID);		
			contactId = getLong(cursor,RawContacts.CONTACT_ID);
			aggregationMode = getInt(cursor,RawContacts.AGGREGATION_MODE);

			deleted = getInt(cursor, RawContacts.DELETED);	
            timesContacted = getInt(cursor,RawContacts.TIMES_CONTACTED);
            lastTimeContacted=getLong(cursor,RawContacts.LAST_TIME_CONTACTED);
            starred = getInt(cursor,RawContacts.STARRED);

            customRingtone = getString(cursor, RawContacts.CUSTOM_RINGTONE);		
            sendToVoicemail = getInt(cursor,RawContacts.SEND_TO_VOICEMAIL);
            accountName = getString(cursor,RawContacts.ACCOUNT_NAME);		
            acountType = getString(cursor,RawContacts.ACCOUNT_TYPE);		
            // The guard keeps DATA_SET out of the lookup below API 14, where requiring the column
            // would make fromCursor throw.
            if (ApiLevel.atLeastApiLevel14()) {
                dataSet = getString(cursor, RawContacts.DATA_SET);
            }
            sourceId = getString(cursor,RawContacts.SOURCE_ID);		
            version = getInt(cursor,RawContacts.VERSION);		
            dirty = getInt(cursor,RawContacts.DIRTY);		
		}
		
		/**
		 * Always returns empty values, so a caller that wants to write a raw contact must build
		 * the columns elsewhere.
		 */
		public ContentValues toContentValues() {
			ContentValues cv = new ContentValues();
		
			return cv;
		}
	}
