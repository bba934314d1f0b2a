/*
 * Keeps the app's list of named message texts and which one is selected, as one object cached in
 * the static manager field. getInstance returns that cache, or builds it from the app preference
 * file through UserMessagesPreference, which calls fromJSON. store goes the other way through
 * toJSON. Whenever getInstance finds the list empty, it adds a localized default message and
 * selects it. The list is re-sorted by name after every add, and selection is held as a name, so
 * getSelected scans the list for a match.
 */
package com.britevex.birthday.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.britevex.BirthdayBase.R;
import com.britevex.birthdayviewer.preferences.FileFormat;
import com.britevex.utils.LogEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMessageManager
{
	/**
	 * Cached instance shared by all getInstance callers; store serializes this field.
	 */
	protected static UserMessageManager manager = null;
	
	public final static String AGE_TEMPLATE = "${Age}";
    public final static String DATE_TEMPLATE = "${Date}";
    public final static String GIVEN_NAME_TEMPLATE = "${GivenName}";
    public final static String FAMILY_NAME_TEMPLATE = "${FamilyName}";
    
    /**
     * Not final: addDefaultMessage overwrites it with the localized name, and hasOnlyTheDefault
     * compares against the current value.
     */
    public static String DEFAULT_MESSAGE_NAME = "Default";

	/**
	 * getMessages hands out this same list, so adapters built on it see later changes.
	 */
	ArrayList<UserMessage> messages = new ArrayList<UserMessage>();
	/**
	 * The empty string means no message is selected.
	 */
	String selected = "";

	/**
	 * Returns null only when there is no cached instance and the context is null or yields no
	 * preferences.
	 */
	public static UserMessageManager getInstance(Context context)
	{
		if (manager!=null)
		{
			if (manager.hasNoMessages())
				manager.addDefaultMessage(context);
			return manager;
		}
		
		if (context!= null)
		{
			SharedPreferences settings = context.getSharedPreferences(FileFormat.APPLICATION_PREFERENCES, Activity.MODE_PRIVATE);
			if (settings != null)
			{
				UserMessagesPreference pref = new UserMessagesPreference();
				pref.load( settings );
				manager = pref.get();
				
				if (manager.hasNoMessages())
					manager.addDefaultMessage(context);
				return manager;								
			}
		}
		
		return null;
	}
	
	public boolean hasNoMessages()
	{
		return (messages.size()==0);
	}
	
	/**
	 * Sets DEFAULT_MESSAGE_NAME to the localized name before adding the localized default text
	 * under it and selecting it.
	 */
	protected void addDefaultMessage(Context context)
	{
		DEFAULT_MESSAGE_NAME = context.getResources().getString(R.string.user_messages_default_message_name);
		add( new UserMessage(DEFAULT_MESSAGE_NAME,context.getResources().getString(R.string.sms_default_text)) );
		select(DEFAULT_MESSAGE_NAME);
	}
	
	public void store(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(FileFormat.APPLICATION_PREFERENCES, Activity.MODE_PRIVATE);
		if (settings != null)
		{
			UserMessagesPreference pref = new UserMessagesPreference();
			pref.set(manager);
 			
			SharedPreferences.Editor edit = settings.edit();
			
			if (edit != null)	
			{
				pref.save(edit);
				edit.commit();
			}
		}
	}
	
	/**
	 * Messages go into one object keyed by name, beside the selected name; two messages with the
	 * same name leave only the later one, since put replaces the key.
	 */
	public JSONObject toJSON()
	{
		JSONObject o = new JSONObject();
		try
		{
			JSONObject messagesObject = new JSONObject();
			for (Iterator<UserMessage> iterator = messages.iterator(); iterator.hasNext();)
			{
				UserMessage message = iterator.next();
				JSONObject entry = message.toJSON();
				messagesObject.put(message.getName(), entry);
			}
			
			o.put(MESSAGES, messagesObject);
			o.put(SELECTED,selected);
			
		} catch (JSONException e)
		{
			LogEx.e(UserMessageManager.class.getName(),e);
		}
		
		return o;
	}
	
	protected static final String MESSAGES = "messages";
	protected static final String SELECTED = "selected";
	
	/**
	 * A missing messages key gives an empty manager. If selected is missing, getString throws
	 * after the messages were added, so they are kept and the selection stays empty.
	 */
	public static UserMessageManager fromJSON(JSONObject jsonObject)
	{
		UserMessageManager manager = new UserMessageManager();
		try
		{
			if (jsonObject.has(MESSAGES))
			{
				JSONObject messagesObject = jsonObject.getJSONObject(MESSAGES);
				ArrayList<UserMessage> messages = new ArrayList<UserMessage>();  
				
				for (Iterator iterator = messagesObject.keys(); iterator.hasNext();)
				{
					String key = (String) iterator.next();
					JSONObject message = messagesObject.getJSONObject(key);
					UserMessage m = UserMessage.fromJSON(message);
	
					messages.add(m);
				}
				
				for (Iterator<UserMessage> iterator = messages.iterator(); iterator.hasNext();)
				{
					UserMessage m = iterator.next();
					manager.add(m);	
				}
				
				String selected = jsonObject.getString(SELECTED);
				manager.select(selected);
				
			}
		} catch (JSONException e)
		{
			LogEx.e(UserMessageManager.class.getName(),e);
		}
		
		return manager;
	}
	
	/**
	 * Ignores null, so the list holds no null entries.
	 */
	public void add( UserMessage m )
	{
		if (m!=null)
		{
			messages.add(m);
			Collections.sort(messages, new SortByName());
		}
	}
	
	public UserMessage get(String name)
	{
		for (Iterator<UserMessage> iterator = messages.iterator(); iterator.hasNext();)
		{
			UserMessage message = iterator.next();
			if (message.getName().equals(name))
				return message;
		}
		return null;
	}
	
	public Set<String> getNames()
	{
		HashSet<String> names = new HashSet<String>();
		for (Iterator<UserMessage> iterator = messages.iterator(); iterator.hasNext();)
		{
			UserMessage m = iterator.next();
			names.add(m.getName());
		}
		return names;
	}

	public List<UserMessage> getMessages()
	{
		return messages;
	}
	
	public UserMessage getSelected()
	{
		return get(selected);
	}
	
	public void select( String selected)
	{
		this.selected = selected;		
	}

	/**
	 * Returns the selected name's position in an array built from the getNames set, or 0 when
	 * nothing is selected or the name is absent.
	 */
	public int getSelectedIndex()
	{
		if (selected.length()==0)
			return 0;
		else
		{
			Set<String> hash = getNames();
			Object[] array = hash.toArray();
			for (int i = 0; i < array.length; i++)
			{
				if (array[i].equals(selected))
					return i;
			}
			return 0;
		}
	}

	/**
	 * Needs a selected name and at least two messages, so the list never becomes empty here; the
	 * selection then moves to the first message in name order.
	 */
	public void removeSelected()
	{
		if ((selected.length()!= 0) && (messages.size()>=2) )
		{
			messages.remove(get(selected));
			selected = messages.get(0 ).getName();
		}
	}

	/**
	 * Clamps the index: with three messages, 5 becomes 2 and -1 becomes 0; an empty list leaves
	 * the selection unchanged.
	 */
	public void select(int index)
	{
		if (messages.size()!= 0 )
		{
			if (index >= messages.size()) index = messages.size() -1;
			if ( index < 0 ) index = 0;

			selected = messages.get( index ).getName();
		}
	}

	/**
	 * Uses each message's own selected flag rather than the selected name, and collects matches
	 * first so the list is not changed while it is being iterated.
	 */
	public void deleteSelected(Context context)
	{
		ArrayList<UserMessage> selectedMessages = new ArrayList<UserMessage>();
		for (Iterator<UserMessage> iterator = messages.iterator(); iterator.hasNext();)
		{
			UserMessage m = iterator.next();
			if (m.isSelected())
				selectedMessages.add(m);
		}
		
		for (Iterator<UserMessage> iterator = selectedMessages.iterator(); iterator.hasNext();)
		{
			UserMessage m = iterator.next();
			messages.remove(m);
		}
		
		store(context);
	}
	
	public void clearSelection()
	{
		for (Iterator<UserMessage> iterator = messages.iterator(); iterator.hasNext();)
		{
			UserMessage message = iterator.next();
			message.setSelected(false);
		}		
	}
	
	/**
	 * The next getInstance call then finds the cache empty and adds the default message again.
	 */
	public void clear(Context context)
	{
		messages.clear();
		store(context);
	}
	
	public void remove(String name)
	{
		UserMessage m = get(name);
		messages.remove(m);
	}
	
	/**
	 * True when exactly one message exists and its name equals the current DEFAULT_MESSAGE_NAME.
	 */
	public boolean hasOnlyTheDefault()
	{
		if (messages.size() == 1)
		{
			UserMessage m = get(DEFAULT_MESSAGE_NAME);
			return (m != null);
		}
		return false;
	}
}
