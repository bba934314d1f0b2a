/*
 * Holds one message template: its name, the raw text with ${GivenName}, ${FamilyName}, ${Age} and
 * ${Date} placeholders, a display text with those filled in, and a selection flag. Only the name
 * and the raw text go to and from JSON. The display text starts out as the raw text.
 */
package com.britevex.birthday.messaging;

import com.britevex.utils.LogEx;
import com.britevex.utils.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMessage {
	String name;
	String message;
	
	String displayMessage;
	
	boolean selected;
	
	protected static final String NAME = "name";
	protected static final String MESSAGE = "message";

	public UserMessage(String name, String message) {
		this.name = name;
		this.message = message;
		this.displayMessage = message;		
	}

	/**
	 * A null object, or one missing either key, gives null, and the JSON error is logged.
	 */
	public static UserMessage fromJSON(JSONObject o) {
		UserMessage m = null;
		
		if (o!=null)
			try {
				String name = o.getString(NAME);
				String message = o.getString(MESSAGE);
				m = new UserMessage(name, message);
			} catch (JSONException e) {
				LogEx.e(UserMessage.class.getName(), e);
			}
		return m;
	}
	
	public JSONObject toJSON() {
		JSONObject o = new JSONObject();
		try {
			o.put(NAME, getName());
			o.put(MESSAGE, getMessage());
		} catch (JSONException e) {
			LogEx.e(UserMessage.class.getName(), e);
			// On failure the caller gets null rather than a partly filled object.
			o = null;
		}
		
		return o;
	}
	
	public String getMessage() {
		return message;
	}

	public String getDisplayMessage() {
		return displayMessage;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * The display text is reset to the raw template, so updateDisplayMessage must run again to
	 * show filled-in values.
	 */
	public void setMessage(String message) {
		this.message = message;
		this.displayMessage = message;		
	}
	
	public void updateDisplayMessage(String givenName, String familyName, String age, String date) {
		this.displayMessage = getDisplayMessage(givenName, familyName, age, date);
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getDisplayMessage(String givenName, String familyName, String age, String date) {
		// Each placeholder is replaced in turn: "Happy ${Age}th!" with age "30" gives "Happy
		// 30th!".
		String tempMessage = message;
		tempMessage = TextUtils.replaceAll("${GivenName}", givenName, tempMessage);
		tempMessage = TextUtils.replaceAll("${FamilyName}", familyName, tempMessage);
		tempMessage = TextUtils.replaceAll("${Age}", age, tempMessage);
		tempMessage = TextUtils.replaceAll("${Date}", date, tempMessage);
		
		return tempMessage;
	}
}
