/*
 * Downloads the signed-in user's Facebook account, friends and profile pictures in the background
 * and merges them into the local contact database. doInBackground runs three queries first.
 * downloadFriendAndPhotos then inserts new friends, updates changed ones and may delete missing
 * ones. Finally downloadPictures runs one task per picture on a thread pool. Each finished task
 * reports through finished, which fills three pending lists and advances the progress counter
 * under the lock on this object; the polling loop takes the same lock to write those lists to the
 * database. A single result object carries progress and outcome and is published after each step.
 */
package com.britevex.fb;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;

import com.facebook.Session;
import com.britevex.birthday.Preferences;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.container.ContactsFilter;
import com.britevex.contacts2.container.ContactsSource;
import com.britevex.contacts2.container.filter.FacebookFriendsFilter;
import com.britevex.contacts2.data.DatabaseStandards;
import com.britevex.contacts2.data.Event;
import com.britevex.contacts2.data.StructuredName;
import com.britevex.contacts2.data.local.FacebookAccount;
import com.britevex.contacts2.data.local.Friend;
import com.britevex.contacts2.data.local.ProfilePicture;
import com.britevex.contacts2.data.sort.SortContactByDisplayName;
import com.britevex.contacts2.storage.ReadLocalContacts;
import com.britevex.contacts2.storage.WriteLocalContacts;
import com.britevex.contacts2.storage.local.db.ContactTable;
import com.britevex.contacts2.storage.local.db.Events;
import com.britevex.contacts2.storage.local.db.FacebookAccounts;
import com.britevex.contacts2.storage.local.db.Friends;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;
import com.britevex.contacts2.storage.local.db.ProfilePictures;
import com.britevex.fb.preferences.AllowMultipleAccounts;
import com.britevex.utils.FileUtils;
import com.britevex.utils.LogEx;
import com.britevex.utils.RandomName;
import com.britevex.utils.SetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadFriendsThread extends
		AsyncTask<Void, DownloadFriendsResult,DownloadFriendsResult> 
		implements DownloadPictureFinishedInterface
{
	/**
	 * Shared progress and outcome state; once the picture tasks have started, it is changed and
	 * read only while holding the lock on this.
	 */
	DownloadFriendsResult result;
	/**
	 * Base directory for profile picture files, taken from the activity at construction.
	 */
	File externalDir = null;
	String cachefileDate="";
	Activity parent = null;
	/**
	 * Picture rows reported by finished and not yet written; updateDatabase writes and empties the
	 * three lists, and in this class it is called only while holding the lock on this.
	 */
	ArrayList<ProfilePicture> picturesAdded = new ArrayList<ProfilePicture>();
	ArrayList<ProfilePicture> picturesUpdated = new ArrayList<ProfilePicture>();
	ArrayList<ProfilePicture> picturesRemoved = new ArrayList<ProfilePicture>();
	/**
	 * Generator for random picture file names, used by downloadPictures together with the set of
	 * names already in the folder.
	 */
	RandomName rndName = new RandomName();
	
	public DownloadFriendsThread(Activity parent)
	{
		this.externalDir = parent.getExternalFilesDir(null);
		this.parent = parent;
	}

	/**
	 * All locally stored contacts that have a Facebook friend entry.
	 */
	public static ContactsSource readFriends(Context context)
	{
		// Built anew from the database on each call; downloadFriendAndPhotos uses it as the
		// starting set of known friends.
		ContactsSource all = new ContactsSource(ReadLocalContacts.getAll(context));
		ContactsFilter friends = new ContactsFilter(all, new FacebookFriendsFilter(false), context);
		return new ContactsSource(friends.getContacts());
	}

	/**
	 * Sets loginFailed when there is no session, the session is not open, or a query reports an
	 * invalid session; completed becomes true only after the photo stage has run.
	 */
	@Override
	protected DownloadFriendsResult doInBackground(Void... arg0) {
        result = new DownloadFriendsResult();
        result.completed = false;
        Session session = Session.getActiveSession();
        if (session == null)
        {
            result.loginFailed = true;
        } else
        if (!session.isOpened())
        {
            result.loginFailed = true;
        }
        else
        {
            LocalContactDatabase fb_db = new LocalContactDatabase();
            // The database opened here is shared by all later steps and is closed in finally, even
            // when a query throws.
            SQLiteDatabase db = fb_db.openDB(parent);
            try {
		        // All three queries run before any local change, so an invalid session ends the
		        // run before the database is written.
		        JSONArray accounts = getAccountInfo(session);
		        JSONArray data = getBirthdays(session);
		        JSONArray profilePictureData = getProfilePictures(session);
		        result = downloadFriendAndPhotos(accounts, data, profilePictureData, result, session, db);
            }
            catch (FacebookSessionInvalidException e)
            {
            	LogEx.d(this, e.getQueryResult(), parent);
                result.loginFailed = true;
            } finally 
            {
            	fb_db.close();
            }
        }
        return result;
	}
	
	/**
	 * Returns the query result as it is; getAccount reads only its first element.
	 */
	public static JSONArray getAccountInfo(Session session) throws FacebookSessionInvalidException
	{
        JSONArray accounts = new FQLQuery(session).query(FQLQuery.getAccountInfo());
        return accounts;
	}
	
	/**
	 * Asks for these fields of every friend, from which FacebookContact.fromJson builds contacts;
	 * with the mockup flag set, fake friends replace the query and the session is not used.
	 */
	public static JSONArray getBirthdays(Session session) throws FacebookSessionInvalidException
	{
		String[] tags = new String[] {"uid", "birthday_date", "name", "first_name", "middle_name", "last_name", "pic_square", "profile_url"};
        String query = FQLQuery.queryFriendsFor(tags);
        JSONArray data;
        if (FB_MockData.useFacebookMockup)
            data = FB_MockData.getFakeFriends();
        else
        {
        	data = new FQLQuery(session).query(query);
        }
        return data;
	}

	public static JSONArray getProfilePictures(Session session) throws FacebookSessionInvalidException
	{
        // Picture size comes from the user preference, so a changed size takes effect on the next
        // download.
        int sizeInPixel = Preferences.getMaxPhotoSize();
        String fqlQuery = FQLQuery.queryFriendsForFixedSize(sizeInPixel);
		return (new FQLQuery(session)).query(fqlQuery);
	}

	/**
	 * Merges the downloaded friends into the stored ones, then sorts them and downloads pictures;
	 * on a database error it returns the result as it stood, with completed still false.
	 */
	private DownloadFriendsResult downloadFriendAndPhotos(
			JSONArray accounts, JSONArray data, JSONArray profilePictureData, DownloadFriendsResult result,
			Session session, SQLiteDatabase db) {
    	
        // Downloaded newcomers are appended to this list, so a uid repeated in the download is
        // inserted once and then updated.
        ArrayList<Contact> friends = new ArrayList<Contact>(readFriends(parent).getContacts());
        result.setFriends(friends);
        
        // Friends missing from the download are removed only when this preference loads as false,
        // and only after a whole, non-empty download.
        boolean deleteFriends = !AllowMultipleAccounts.load(parent);

        FacebookAccount account;
        try {
            account = getAccount(accounts, db);
            String accountId = "";
            if (account != null) accountId = account.getUid();

            // Progress total and byte estimate, for example 150 friends give 150 × 10000 =
            // 1,500,000 estimated bytes.
            result.numberOfFriends = data.length();
            result.currentFriendIndex = 0;
            result.estimatedNumberOfBytes = data.length() * ESTIMATED_BYTES_PER_IMAGE;
            result.downloadedNumberOfBytes = 0;

            // Starts as every stored friend; each matched one is taken out below, so what remains
            // after the loop is absent from this download.
            ArrayList<Contact> friendsToBeDeleted = new ArrayList<Contact>(friends);
            ArrayList<Contact> newFriends = new ArrayList<Contact>();

            // Clears the new flag both in the database and in memory, so only friends first seen
            // in this run end up marked new.
            Friends.clearNew(db);
            for (Contact f:friends) f.getFriend().setNew(false);
            // A cancel stops the loop early; the later steps check isCancelled and skip deletion,
            // sorting and pictures.
            for(int i=0; (i < data.length()) && !this.isCancelled(); i++)
            {
                
                result.currentFriendIndex = i;
                // Published before each friend is handled, so the index shown is that of the
                // friend being processed.
                publishProgress(result.createClone());
                JSONObject friend = SafeJSON.get(data, i);
                // Entries without a uid are skipped but still count in numberOfFriends.
                if (friend.has("uid"))
                {
                    Contact theFriend = FacebookContact.fromJson(friend);
                    
                    // Records the account this friend was seen through; accountId keeps its
                    // initial value when getAccount returned null.
                    theFriend.getFriend().addAccount(accountId);
                	
                    Contact existingFriend = findMatchingFriend(friends, theFriend);
                    boolean isNewFriend = existingFriend == null;
                    
                    friendsToBeDeleted.remove(existingFriend);
                    if (isNewFriend)
                    {
                    	theFriend.getFriend().setNew(true);
                        newFriends.add(theFriend);
                        friends.add(theFriend);
                        // A new friend is written to the database at once, while an existing one
                        // gets only the fields that changed.
                        new WriteLocalContacts(parent).toDatabase(theFriend);
                    }
                    else
                        checkAndUpdate(existingFriend, theFriend, db, parent);
                }
            }
            // removeObsoleteFriends uses this folder to delete the image files of removed friends.
            File profileImagePath = getProfileImagesPath(externalDir);
            removeObsoleteFriends(deleteFriends && !this.isCancelled() && data.length() > 0, db, friendsToBeDeleted, profileImagePath, parent);
        }
        catch (SQLiteException e)
        {
        	LogEx.e(DownloadFriendsThread.class, e);
        	return result;
        }

        // ===============     Sorted List ======================================
        if (!this.isCancelled())
        {
        	// Sorted after the merge so that newly appended friends take their place by display
        	// name.
        	Collections.sort(friends, new SortContactByDisplayName());
        	result.setFriends(friends);

        	// Counters are reset for the picture stage: downloadPictures replaces the total with
        	// the number of pictures and finished counts up from zero.
        	result.numberOfFriends = friends.size();
            result.currentFriendIndex = 0;
            result.importFriends = false;
            this.publishProgress(result.createClone());
            
    		
            // ===============     Photos  ======================================
            if (profilePictureData != null)
            {
            	downloadPictures(profilePictureData, result, db);
                
                result.completed = true;
                this.publishProgress(result.createClone());
            }
        }

        return result;
	}

	/**
	 * Deletes the contact row and then the picture files of each left-over friend; does nothing
	 * when the flag is false.
	 */
	public static void removeObsoleteFriends(boolean deleteFriends, SQLiteDatabase db, ArrayList<Contact> friendsToBeDeleted, File profileImagePath, Context context) {
		if (deleteFriends)
        {
        	for (Contact friend:friendsToBeDeleted)
        		ContactTable.remove(db, friend.getLocalContactId());
        	removeObsoleteImages(friendsToBeDeleted, profileImagePath, context);
        }
	}

	/**
	 * Uses only the first account entry and returns null for a null or empty array or malformed
	 * JSON; a known uid keeps its row id, so its row is updated in place, not added again.
	 */
	public static FacebookAccount getAccount(JSONArray accounts, SQLiteDatabase db) {
		FacebookAccount theAccount;
		if (accounts == null) {
            theAccount = null;
        } else if (accounts.length() == 0) {
            theAccount = null;
        } else {
            try
            {
                JSONObject fromFB = accounts.getJSONObject(0);
                theAccount = FacebookAccount.fromJSON(fromFB);
                if (theAccount == null)
                {
                	theAccount = null;
                }
                else
                {
                    FacebookAccount existing = FacebookAccounts.get(db, theAccount.getUid());
                    if (existing!=null)
                    {
                    	theAccount.setRowId(existing.getRowId());
                        FacebookAccounts.update(db, theAccount);
                    }
                    else
                    {
                    	FacebookAccounts.add(db, theAccount);
                    }
                }
            }
            catch (JSONException ex)
            {
            	theAccount = null;
            }
        }

		return theAccount;
	}

	/**
	 * Copies changed names and friend data from the download onto the stored contact and writes
	 * only the parts that changed.
	 */
	public static void checkAndUpdate(Contact existingFriend, Contact theFriend, SQLiteDatabase db, Context context) {
		boolean contactUpdated = updateName(existingFriend, theFriend);
		if (contactUpdated)
		{
			ContactTable.update(db, existingFriend);
			// The name is read back from the stored structured name, so that row changes too.
			StructuredName name = existingFriend.getStructuredName();
			if (name != null)
			{
				name.setDisplayName(existingFriend.getOriginalDisplayName());
				name.setFamilyName(existingFriend.getFamilyName());
				name.setGivenName(existingFriend.getGivenName());
				name.setMiddleName(existingFriend.getMiddleName());
				new WriteLocalContacts(context).update(name);
			}
		}
		
		// Read before updateFriend may overwrite it, so a change can be detected afterwards.
		String previousBirthday = existingFriend.getFriend().getBirthday();
		boolean friendUpdated = updateFriend(existingFriend.getFriend(), theFriend.getFriend());
		if (friendUpdated)
		{
			Friends.update(db, existingFriend.getFriend());
			boolean birthdayChanged = !previousBirthday.equals(existingFriend.getFriend().getBirthday());
			if (birthdayChanged)
			{
			    Event originalEvent = existingFriend.getBirthdayEvent();
			    Event newEvent = theFriend.getBirthdayEvent();
			    // Without a stored event a new one is inserted from the friend's birthday; with
			    // one, it is updated only if the download produced an event, and is otherwise left
			    // alone.
			    if (originalEvent==null)
			    {
			    	// As no old event could be found, we cannot update the existing one.
			    	Events.addBirthday(db, existingFriend.getLocalContactId(), existingFriend.getFriend().getBirthday());
			    }
			    else if (newEvent!=null)
			    {
			    	// The date and the hasYear flag are both taken from the downloaded event.
			    	originalEvent.setDate(newEvent.getDateForEvent(), newEvent.hasYear());
			    	Events.update(db, originalEvent);
			    }
			}
		}
	}

	/**
	 * Takes over the downloaded names; true if any of them differed.
	 */
	private static boolean updateName(Contact existing, Contact downloaded) {
		boolean modified = false;
		if (!same(existing.getOriginalDisplayName(), downloaded.getOriginalDisplayName())) {
			modified = true;
			existing.setOriginalDisplayName(downloaded.getOriginalDisplayName());
		}
		if (!same(existing.getFamilyName(), downloaded.getFamilyName())) {
			modified = true;
			existing.setFamilyName(downloaded.getFamilyName());
		}
		if (!same(existing.getGivenName(), downloaded.getGivenName())) {
			modified = true;
			existing.setGivenName(downloaded.getGivenName());
		}
		if (!same(existing.getMiddleName(), downloaded.getMiddleName())) {
			modified = true;
			existing.setMiddleName(downloaded.getMiddleName());
		}
		return modified;
	}

	/**
	 * Null-safe equality: two nulls count as the same, a null and a text do not.
	 */
	private static boolean same(String a, String b) {
		return (a == null) ? (b == null) : a.equals(b);
	}

	/**
	 * Takes over the downloaded profile URL, a non-empty downloaded birthday and any new accounts
	 * (accounts are merged, never removed); true if anything changed.
	 */
	private static boolean updateFriend(Friend existing, Friend downloaded) {
		boolean modified = false;
		String newProfileURL = downloaded.getProfileURL();
		// Any differing URL replaces the stored one.
		if (!newProfileURL.equals(existing.getProfileURL())) {
			modified = true;
			existing.setProfileURL(newProfileURL);
		}
		String newBirthday = downloaded.getBirthday();
		// An empty downloaded birthday never clears a stored one, so a friend whose download
		// carries no birthday keeps the stored date.
		if ((newBirthday.length() != 0) && !newBirthday.equals(existing.getBirthday())) {
			modified = true;
			existing.setBirthday(newBirthday);
		}
		if (existing.hasAccountInfoChanged(downloaded.getAccounts())) {
			modified = true;
		}
		return modified;
	}

	/**
	 * Used only for the progress estimate; actual byte counts arrive through finished.
	 */
	private final static int ESTIMATED_BYTES_PER_IMAGE = 10000;

	/**
	 * Removes unreferenced files, starts one download task per picture, then polls until every
	 * task has reported back or the task is cancelled.
	 */
	private void downloadPictures(JSONArray profilePictureData, DownloadFriendsResult result, SQLiteDatabase db)
	{
		// From here on progress counts pictures, not friends.
		result.numberOfFriends = profilePictureData.length();
		
		
		File profileImagePath = getProfileImagesPath(externalDir);
	    // The set holds every file name already in the folder, including files about to be
	    // deleted, and is what determineUniqueName checks new names against.
	    String[] namesInUse = FileUtils.determineFileNames(profileImagePath);
	    HashSet<String> names = new HashSet<String>();
	    SetUtils.add(names, namesInUse);
	    
	    HashSet<String> profilePictureFileNames = ProfilePictures.getFileNames(db);
	    // Files that no stored picture row names are removed before any new download starts.
	    deleteObsoleteFiles(profilePictureFileNames, names, externalDir, parent);
	    
	    
	    // With no pictures, no pool is created; the caller still sets completed.
	    if (profilePictureData.length()==0)
	    {
	    	return; // Nothing to do.
	    }
	    // The queue can hold one download task per profile picture.
	    LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(profilePictureData.length());
	    
	    // Core and maximum pool size both equal the processor count, and the queue can take every
	    // task, so execute never needs extra threads; for example 4 cores and 30 pictures give 4
	    // running tasks and up to 26 waiting.
	    ThreadPoolExecutor executor = createThreadPool(queue);
	    
	    for (int i=0;i<profilePictureData.length();i++)
	    {
        	String fileNameWithoutExtension = FileUtils.determineUniqueName(rndName, names);
        	
	    	JSONObject pictureData = SafeJSON.get(profilePictureData, i);
			String uid = SafeJSON.getString(pictureData, "id");
		    // The friend is found by the picture's id in the sorted list and is null when no
		    // stored friend has that uid.
		    Contact friend = findFriend(result.getFriends().getContacts(), uid);
			DownloadPicture download = new DownloadPicture(
					parent,this, friend, pictureData, externalDir, fileNameWithoutExtension);
			executor.execute(download);
	    }
	    
	    // The pool is never shut down normally, so awaitTermination just waits 200 ms per round;
	    // the loop ends when finished has counted as many reports as there are pictures, or, after
	    // a cancel, once the pool has stopped.
	    boolean hasFinished = false;
	    do
	    {
	        try 
	        {
	        	hasFinished = executor.awaitTermination(200, TimeUnit.MILLISECONDS);
	        	synchronized (this)
	        	{
	            	// Flushed inside the same lock that finished takes, so no report is added
	            	// while the lists are being written.
	            	updateDatabase(db);
	                // For example, with 30 pictures the loop exits on the first poll after the
	                // 30th report, writes it and stops the idle pool.
	                if (result.currentFriendIndex >= result.numberOfFriends)
	                {
	                	hasFinished = true;
	                	executor.shutdownNow();
	                }
	        	}
	        }
	        catch (InterruptedException e)
	        {
	            // An interrupt without a cancel just polls again; on a cancel the pending rows are
	            // saved before the running tasks are interrupted.
	            if (this.isCancelled())
	            {
	            	synchronized (this)
	            	{
	                	updateDatabase(db);
	            	}
            		executor.shutdownNow();
	            }
	        }
	    }
	    while (!hasFinished);
	}
	
	/**
	 * Writes additions, then updates, then removals, and empties each list, so no reported picture
	 * is written twice.
	 */
	public void updateDatabase(SQLiteDatabase db)
	{
    	for (ProfilePicture p:picturesAdded)
    	{
    		ProfilePictures.add(db, p);
    	}
    	picturesAdded.clear();

    	for (ProfilePicture p:picturesUpdated)
    	{
    		ProfilePictures.update(db, p);
    	}
    	
    	picturesUpdated.clear();
    	
    	for (ProfilePicture p:picturesRemoved)
    	{
    		ProfilePictures.remove(db, p);
    	}
    	
    	picturesRemoved.clear();
	}

	/**
	 * Folder under the external files directory that holds all profile pictures.
	 */
	public static File getProfileImagesPath(File externalDir) {
		File imageFolder = new File(externalDir, DatabaseStandards.PROFILE_IMAGES_PATH);
		return imageFolder;
	}
	
	/**
	 * Deletes each file on disk whose name is not in namesFromDatabase, except names starting with
	 * a dot, and logs each one.
	 */
	public static void deleteObsoleteFiles(HashSet<String> namesFromDatabase, HashSet<String> namesOnDisc, File externalDir, Context context)
	{
		// Determine if there are any files that need to be deleted
		for (String fileNameOnDisc:namesOnDisc)
		{
			if (!(namesFromDatabase.contains(fileNameOnDisc)))
			{
				// The file is not needed anymore:
				if (!fileNameOnDisc.startsWith("."))
				{
					File toBeDeleted = ProfilePicture.getOutputFile(externalDir, fileNameOnDisc);
					toBeDeleted.delete();
					LogEx.d(DownloadFriendsThread.class, "No matching profile picture for " + toBeDeleted.getName(), context);
				}
			}
		}
	}

	/**
	 * A downloaded contact without a Friend part never matches and is treated as new.
	 */
	private Contact findMatchingFriend(
			ArrayList<Contact> friends, Contact theFriend) {
		if (theFriend.getFriend()==null) return null;
		return findFriend(friends, theFriend.getFriend().getUid());
	}

	/**
	 * Linear search returning the first contact with this uid; contacts lacking a Friend or uid
	 * are skipped, and a null uid matches nothing.
	 */
	private static Contact findFriend(List<Contact> friends, String uid) {
		if (uid==null) return null;
		
		for (Contact friend:friends)
		{
			if (friend.getFriend()==null) continue;
			if (friend.getFriend().getUid()==null) continue;
			if (friend.getFriend().getUid().equals(uid))
				return friend;
		}
		
		return null;
	}

	private ThreadPoolExecutor createThreadPool(
			BlockingQueue<Runnable> queue) {
	    int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
	    int KEEP_ALIVE_TIME = 1;
	    TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
	    ThreadPoolExecutor executor = new ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, queue);
		return executor;
	}

	/**
	 * Does nothing when either argument is null; otherwise removes each friend's picture files.
	 */
	private static void removeObsoleteImages(ArrayList<Contact> friendsBeingDeleted, File profileImagePath, Context context)
	{
	    if ((profileImagePath == null) || (friendsBeingDeleted == null))
	    {
	    	return;
	    }
	    
	    for (Contact friend:friendsBeingDeleted)
	    {
	    	removeProfilePicures(friend, profileImagePath, context);
	    }
	}	
	
	/**
	 * Deletes each file named in the friend's picture list inside profileImagePath; the result of
	 * delete is ignored and the log line is written either way.
	 */
	public static void removeProfilePicures(Contact friend, File profileImagePath, Context context)
	{
		if (friend==null) return;
		if (profileImagePath == null) return;
		
	    for (ProfilePicture picture:friend.getProfilePictures())
	    {
			String profilePictureName = picture.getFileName();
	    	File toBeDeleted = new File(profileImagePath, profilePictureName);
	    	toBeDeleted.delete();
	    	LogEx.d(DownloadFriendsThread.class, "Friend has been removed - Deleted " + toBeDeleted.getName(), context);
	    	
	    }
	}

	/**
	 * Each call adds at most one row to each pending list and advances currentFriendIndex by one,
	 * which is the count the polling loop waits for.
	 */
	@Override
	public void finished(int bytesDownloaded, ProfilePicture pictureAdded,
			ProfilePicture pictureUpdated, ProfilePicture pictureRemoved) {
		synchronized (this)
		{
			if (pictureAdded!=null)
			{
				picturesAdded.add(pictureAdded);
			}
			if (pictureUpdated!=null)
			{
				picturesUpdated.add(pictureUpdated);
			}
			if (pictureRemoved!=null)
			{
				picturesRemoved.add(pictureRemoved);
			}
			
			result.currentFriendIndex++;
			// Adds the real bytes, while estimatedNumberOfBytes keeps the value derived from the
			// friend count.
			result.downloadedNumberOfBytes += bytesDownloaded;

			publishProgress(result.createClone());
		}
	}
}
