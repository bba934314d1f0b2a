package com.britevex.contacts.data;

import android.database.Cursor;

/**
 * History entry for an event change, stored as a generic record under the descriptor
 * "Event.History".
 */
public class EventHistory extends GenericData {
	private static final String DESCRIPTOR = "Event.History";
	
	public static final String DATA_SOURCE_LOCAL = "Local";
	public static final String DATA_SOURCE_CONTACTS = "Contacts";
	
	public static final String TYPE_OF_CHANGE_EDIT = "Edit";
	public static final String TYPE_OF_CHANGE_ADD = "Add";
	public static final String TYPE_OF_CHANGE_DELETE = "Delete";
	
	public EventHistory() {
		super(DESCRIPTOR);
	}

    /**
     * Source of the recorded event
     */
    public static final String DATA_SOURCE = "data00";
	    
	/**
	 * Determines the type of change (see TYPE_OF_CHANGE_*).
	 */
	public static final String TYPE_OF_CHANGE = "data01"; 
	
	/**
	 * The originally (before the change) stored date of the event 
	 */
	public static final String ORIGINAL_DATE = "data02";
	
	/**
	 * The date after the change.
	 */
	public static final String DATE_CHANGED_TO = "data03";
	
	/**
	 * The originally stored event type
	 */
	public static final String ORIGINAL_TYPE = "data04";
	
	/**
	 * The changed type.
	 */
	public static final String TYPE_CHANGED_TO = "data05";

	/**
	 * The originally stored label
	 */
	public static final String ORIGINAL_LABEL = "data06";
	
	/**
	 * The selected label.
	 */
	public static final String LABEL_CHANGED_TO = "data07";
	
	/**
	 * Returns an empty EventHistory without reading any field columns. It is returned only when
	 * the row's descriptor matches; otherwise, or for a null cursor, the result is null.
	 */
	public static EventHistory fromRow(Cursor c){
		if (c==null) return null;
		EventHistory result = new EventHistory();
		String descriptor = c.getString(c.getColumnIndex("descriptor"));
		if (descriptor.equals(result.getDescriptor())) {
			return result;
		}
		return null;
	}	
	
}
