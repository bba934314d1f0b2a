/*
 * Stores friends as JSON in a text file and converts a set of selected ids to and from JSON. The
 * file holds one object whose "Friends" member maps each friend's uid to that friend's own JSON.
 * read and save go through friendsFromJSON and friendsToJSON, and none of the static helpers keeps
 * state between calls.
 */
package com.britevex.fb;

import com.britevex.birthday.localcontact.data.LocalContact;
import com.britevex.utils.LogEx;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendCache {
	
	public static final String FILENAME = "Friends.txt";

	protected static final String FRIENDS = "Friends";
	protected static final String SELECTED = "Selected";
	
	/**
	 * Joins the file's lines with newlines and parses them; an I/O error returns false and leaves
	 * the list untouched. When the file does not exist, the empty text goes to friendsFromJSON,
	 * which decides the result.
	 */
	public static boolean read(ArrayList<LocalContact> friends, File cacheFile)
	{
		StringBuilder textBuilder = new StringBuilder();
		if (cacheFile.exists())
		{
			try {
		        BufferedReader br = new BufferedReader(new FileReader(cacheFile));
		        while (true)
		        {
		        	String line = br.readLine();
		        	if (line==null)
		        	{
		        		br.close();
		        		break;
		        	}
		        	textBuilder.append(line);
		        	textBuilder.append('\n');
		        }
			}
			catch (IOException e) {
				LogEx.e(FriendCache.class.getName(), e);
				return false;
			}
		}
		return friendsFromJSON(textBuilder.toString(), friends);
	}

	/**
	 * The list is cleared first and again on any parse error, so it ends either fully loaded or
	 * empty.
	 */
	public static boolean friendsFromJSON(String friendText, ArrayList<LocalContact> friends) {
		friends.clear();
		try {
			JSONObject jsonFriendCache = new JSONObject(friendText);
			JSONObject friendCache = jsonFriendCache.getJSONObject(FRIENDS);
			Iterator<String> keys = friendCache.keys();
			while ( keys.hasNext() ) {
			    String key = (String)keys.next();

			    JSONObject friendInJSON = friendCache.getJSONObject(key);
			    LocalContact friend = LocalContact.fromJSON(friendInJSON);
			    friends.add(friend);
			}
			return true;
		}
		catch (JSONException e)
		{
			LogEx.e(FriendCache.class.getName(), e);
			friends.clear();
			return false;
		}
	}	
	
	/**
	 * Overwrites the file with one line of JSON; I/O errors are logged and not passed on.
	 */
	public static void save(ArrayList<LocalContact> friends, File cacheFile)
	{
		JSONObject root = friendsToJSON(friends);

		try {

			if (!cacheFile.exists())
				cacheFile.createNewFile();

			BufferedWriter buf = new BufferedWriter(new FileWriter(cacheFile,false));
			buf.append(root.toString());
			buf.newLine();
			buf.close();
		} catch (IOException e) {
			LogEx.e(FriendCache.class.getName(), e);
		}
	}

	/**
	 * Keys are uids, so of two friends with the same uid only the later one remains.
	 */
	public static JSONObject friendsToJSON(ArrayList<LocalContact> friends) {
		JSONObject root = new JSONObject();
		try {
			JSONObject friendCache = new JSONObject();
			root.put(FRIENDS, friendCache);
			for (LocalContact f:friends)
				friendCache.put(f.getFriend().getUid(),f.toJSON());
			return root;
		} catch (JSONException e) {
			LogEx.e(FriendCache.class.getName(), e);
		}
		return null;
	}
	
	/**
	 * Produces {"Selected": [...]} with the ids in the set's iteration order.
	 */
	public static JSONObject selectedToJSON(HashSet<Long> selected)
	{
		JSONObject o = new JSONObject();
		JSONArray a = new JSONArray();
		for (Long i:selected)
		{
			a.put(i);
		}
	    try {
			o.put(SELECTED, a);
		} catch (JSONException e) {
			LogEx.e(FriendCache.class.getName(), e);
		}
	    
	    
		return o;
	}
	
	/**
	 * The set is cleared first, and the exact text {} means nothing is selected and skips parsing;
	 * on a parse error the ids read so far stay in the set.
	 */
	public static void selectedFromJSON(String encoded, HashSet<Long> selected)
	{
		selected.clear();
		if (!encoded.equals("{}"))
		try {
			JSONObject o = new JSONObject(encoded);
			JSONArray a = o.getJSONArray(SELECTED);
			for (int i=0;i<a.length();i++)
				selected.add(new Long(a.getLong(i)));
		} catch (JSONException e) {
			LogEx.e(FriendCache.class.getName(), e);
		}
	}
}
