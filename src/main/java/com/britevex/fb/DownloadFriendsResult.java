/*
 * Holds the progress and outcome of a friends download: the friend list, status flags, friend and
 * byte counters, and the profile pictures gathered so far. createClone copies every field into a
 * new object, putting the pictures into a new list that holds the same picture objects.
 */
package com.britevex.fb;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.container.ContactsSource;
import com.britevex.contacts2.data.local.ProfilePicture;

import java.util.ArrayList;
import java.util.List;

public class DownloadFriendsResult {
	/**
	 * Package-private, so only code in this package can read or set completion directly;
	 * createClone carries it over.
	 */
	boolean completed=false;
	protected ContactsSource friends = new ContactsSource();
	public boolean loginFailed = false;
	public boolean importFriends = true;
	
	public int numberOfFriends = 0;
	public int currentFriendIndex = 0;
	public int estimatedNumberOfBytes = 0;
	public int downloadedNumberOfBytes = 0;
	
	public List<ProfilePicture> profilePictures=new ArrayList<ProfilePicture>();

    public DownloadFriendsResult createClone()
    {
        DownloadFriendsResult result = new DownloadFriendsResult();
        result.friends.setContacts(friends.getContacts());
        result.completed=completed;
        result.loginFailed = loginFailed;
        result.importFriends = importFriends;

        result.numberOfFriends=numberOfFriends;
        result.currentFriendIndex=currentFriendIndex;
        result.estimatedNumberOfBytes=estimatedNumberOfBytes;
        result.downloadedNumberOfBytes=downloadedNumberOfBytes;
        result.profilePictures.addAll(profilePictures);

        return result;
    }

    public ContactsSource getFriends() {
		return friends;
	}

	public void setFriends(List<Contact> friends) {
		this.friends.setContacts(friends);
	}
	
	public void add(ProfilePicture photo) {
		profilePictures.add(photo);
	}
	
	public boolean hasPhotos() {
		return !profilePictures.isEmpty();
	}
	
	/**
	 * Returns the most recently added picture; callers must check hasPhotos first, since on an
	 * empty list get(-1) throws.
	 */
	public ProfilePicture getLastPhoto() {
		return profilePictures.get(profilePictures.size()-1);
	}

}
