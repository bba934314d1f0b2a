/*
 * Runs in the background to fetch the friend list, either from a query or from mock data, rewrite
 * the local friend table with it, and then download each friend's photo into a PNG cache under the
 * external directory. One ReadFriendsResult instance is changed throughout, and clones of it are
 * published as progress so the UI gets snapshots rather than the live object. The first phase
 * fills the database and an in-memory list. The second phase sorts that list with SortFriendByName
 * and walks it for photos. Cancellation is checked on every iteration of both phases.
 */
package com.britevex.fb;

import android.app.Activity;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.facebook.android.Facebook;
import com.britevex.utils.LogEx;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadFriendsThread extends AsyncTask<Void, ReadFriendsResult, ReadFriendsResult> {
	File externalDir = null;
	String cachefileDate = "";

  Facebook facebook = null;
	Activity parent = null;  
	/**
	 * Created fresh at the start of each run; it is the object returned, while progress listeners
	 * only receive clones of it.
	 */
	ReadFriendsResult result;
    
	public ReadFriendsThread(Activity parent, Facebook facebook, File externalDir) {  
    this.facebook = facebook;
    this.externalDir = externalDir;
    this.parent = parent;
  }

  @Override
	protected ReadFriendsResult doInBackground(Void... params) {
		ArrayList<FacebookFriend> friends = new ArrayList<FacebookFriend>();

    result = new ReadFriendsResult(friends);
    // Stays false on every early return (no session, database error, invalid session,
    // cancellation) and is set true only after the photo phase ends.
    result.completed = false;

    // A missing session ends the run with loginFailed set, before the database is touched.
    if (facebook==null) {
      result.loginFailed=true;
      return result;
    }

    FacebookDatabase fb_db = new FacebookDatabase();
		
		try {
	    JSONArray data;
      // These fields match the values later written into the database for each friend.
      String query = FacebookQuery.queryFriendsFor(new String[] {"uid","birthday_date","name","first_name","middle_name","last_name","pic_square","profile_url"});
      if (FB_MockData.useFacebookMockup) {
        data = FB_MockData.getFakeFriends();
      } else {
        data = new FacebookQuery(facebook).query(query);
      }

	    // Counts raw JSON entries, including any without a uid; it is recounted from the parsed
	    // list before the photo phase.
	    result.numberOfFriends = data.length();
	    result.currentFriendIndex = 0;
		
	    try {
        fb_db.openDB(parent);
        // Clearing first means the table holds only this run's friends; on cancel it is cleared
        // again so a partial list is not kept.
        fb_db.clear();       // delete all previous items
    	  for (int i=0; i<data.length();i++)
    	  {
          if (isCancelled()) {
            fb_db.clear();       // delete all previous items
            break;
          }

          result.currentFriendIndex = i;
    	    // Progress is published before entry i is handled, so indices in this phase run from 0
    	    // to n-1; for example, 3 entries publish 0, 1 and 2.
    	    publishProgress(result.createClone());

    	    JSONObject jsonObject = SafeJSON.get(data,i);
    	    // Entries without a uid are skipped, so they reach neither the list nor the database.
    	    if (jsonObject.has("uid")) {
              FacebookFriend theFriend = FacebookFriend.fromJSON(jsonObject);
              friends.add(theFriend);
              fb_db.add(theFriend.getUid(),
                  theFriend.getDisplayName(),
                  theFriend.getFamilyName(),
                  theFriend.getGivenName(),
                  theFriend.getMiddleName(),
                  theFriend.getBirthday_original(),
                  theFriend.getPhotoURL(),
                  theFriend.getProfileURL());
    	    }
    	  }
	    } finally {
		      // Closes the database on every way out of the loop, including cancel and exceptions.
		      fb_db.close();
      }
    } catch (SQLiteException e) {
      fb_db.close();
      // A database failure logs and returns with completed false; no photos are fetched.
      LogEx.e(ReadFriendsThread.class,e);
      return result;
    } catch (FacebookSessionInvalidException e) {
      LogEx.d(this,e.getQueryResult(),parent);
      // An invalid session is reported through loginFailed, with completed still false.
      result.loginFailed = true;
      return result;
    }

    // Cancelling between the phases returns without sorting or fetching any photo.
    if (isCancelled()) return result;
		Collections.sort(friends, new SortFriendByName());

        // Read Pictures
		result.numberOfFriends = friends.size();
		// Here the index is incremented before work starts, so it runs from 1 to n; with 3
		// friends, progress reports 1, 2 and 3.
		result.currentFriendIndex = 0;  
    result.importFriends = false;
    for (FacebookFriend friend: friends){
      result.currentFriendIndex++;      
      if (isCancelled()) break; 

      String urlString =  friend.getPhotoURL();        

      try {
        // A null or invalid photo URL throws MalformedURLException, so that friend is logged and
        // skipped with no progress published.
        URL url = new URL(urlString);  

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();  
        Bitmap photo;
        try {
          connection.setDoInput(true);  
          connection.connect();  
          InputStream input = connection.getInputStream();
          try {
            // decodeStream returns null for data it cannot decode; storeCacheImage then writes
            // nothing.
            photo =  BitmapFactory.decodeStream(input);
          } finally {
            input.close();
          }
        } finally {
          // The nested finally blocks close the stream and then disconnect, even if decoding
          // throws.
          connection.disconnect();
        }

        storeCacheImage(friend, photo, externalDir);

        // Frees the pixel memory once the file is written, since only one photo is held at a time.
        if (photo != null) photo.recycle();
        publishProgress(result.createClone());  
      } catch(MalformedURLException e) {  
        LogEx.e(ReadPhotosThread.class.getName(), e);  
      } catch(IOException e) {
        LogEx.e(ReadPhotosThread.class.getName(), e);
      }
	  }

    // The final snapshot with completed true tells listeners that both phases finished.
    result.completed = true;
	  publishProgress(result.createClone());
	  return result;
	}

  /**
   * Writes the bitmap as PNG into the profile image folder under externalDir, named by
   * getCacheFilename, and overwrites any earlier file. A null photo, friend or uid does nothing,
   * and I/O errors are only logged.
   */
  public static void storeCacheImage(FacebookFriend friend, Bitmap photo, File externalDir) {
    if ((photo == null) || (friend == null) || (friend.getUid() == null)) return;
 		createNoMediaFile(externalDir);

    try {
      File externalFile = new File(externalDir, FB.PROFILE_IMAGES_PATH);
			File file = new File(externalFile, getCacheFilename(friend));

      // The folders must exist before FileOutputStream opens the file, otherwise it throws
      // FileNotFoundException.
      externalFile.mkdirs();
      FileOutputStream fileOutputStream = new FileOutputStream(file);
      BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream, 8192);
      // PNG is lossless, so the quality value of 100 has no effect on the output.
      photo.compress(Bitmap.CompressFormat.PNG, 100, bos);
      bos.flush();
      bos.close();
      fileOutputStream.close();
		}	catch(FileNotFoundException e) {
			LogEx.e(ReadPhotosThread.class.getName(), e);
		} catch (IOException e) {
      LogEx.e(ReadPhotosThread.class.getName(), e);
		}
	}


	private static void createNoMediaFile(File externalDir) {
		// The marker path is PROFILE_IMAGES_PATH with ".nomedia" appended; Android's media scanner
		// skips folders holding such a file. Creation errors are ignored.
		File noMedia = new File(externalDir,FB.PROFILE_IMAGES_PATH + ".nomedia");
		if (!noMedia.exists()) {
			try { noMedia.createNewFile(); } catch (IOException e) {}
		}
	}

  protected static String getCacheFilename(FacebookFriend friend) {
  	// The same uid always maps to the same file, so each run replaces that friend's photo; for
  	// example, uid 12345 gives "12345.png".
  	String name = String.valueOf(friend.getUid()) + ".png";
  	return name;
  }

}
