/*
 * Progress and outcome of reading friends, holding the list, counters and flags.
 */
package com.britevex.fb;

import java.util.ArrayList;

public class ReadFriendsResult
{
	boolean completed = false;
	public boolean loginFailed = false;
	public boolean importFriends = true;
	public int numberOfFriends = 0;
	public int currentFriendIndex = 0;
	protected ArrayList<FacebookFriend> friends;

	public ReadFriendsResult(ArrayList<FacebookFriend> friends)
	{
		this.friends = friends;
		
		// A null list is rejected with a NullPointerException.
		if (friends==null) throw new NullPointerException();
	}
	
	/**
	 * Copies the flags and counters but passes on the same friends list, so the clone and the
	 * original share one list.
	 */
	public ReadFriendsResult createClone()
	{
		ReadFriendsResult result = new ReadFriendsResult(friends);
		result.completed = completed;
		result.loginFailed = loginFailed;
		result.importFriends = importFriends;
		result.numberOfFriends = numberOfFriends;
		result.currentFriendIndex = currentFriendIndex;
		return result;
	}
	
	public ArrayList<FacebookFriend> getFriends()
	{
		return friends;
	}
	

	
	
}
