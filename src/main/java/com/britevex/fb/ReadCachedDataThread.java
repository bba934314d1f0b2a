package com.britevex.fb;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.britevex.fb.preferences.FacebookFriendsPreference;
import com.britevex.fb.preferences.NumberOfFriendsPreference;
import com.britevex.fb.preferences.SelectedFriendsPreference;

import java.io.File;
import java.util.ArrayList;

/**
 * This class reads the friends from the local database, moves the photos found in the cache
 * to the external storage and loads the Facebook preferences, reporting its progress to the handler.
 */

public class ReadCachedDataThread extends Thread
{
	Context context;
	Handler handler;
	
	/**
	 * Volatile because isRunning is read from other threads.
	 */
	volatile boolean running = false;
	
	public ReadCachedDataThread(Context context, Handler handler)
	{
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Reports 0, 33, 66 and 100 percent in order. running is cleared in finally, even when a step
	 * throws.
	 */
	@Override
	public void run()
	{
		try
		{
			running = true;
			completed(0);
			FacebookDatabase fb_db = new FacebookDatabase();
			ArrayList<FacebookFriend> friends = fb_db.readFriends(null, context);
			FacebookFriendsPreference.getInstance().set(friends);
			completed(33);
			// Must follow readFriends, since cached photos are looked up per friend.
			moveCacheFilesToExternalStorage(friends,context);
			SelectedFriendsPreference.getInstance(context).load(context);
			completed(66);
			NumberOfFriendsPreference.getInstance().load(context);
			completed(100);
		}
		finally
		{
			running = false;
		}
	}
	
	/**
	 * Copy all Facebook photos from the cache to the external storage and delete the cache files
	 */
	private void moveCacheFilesToExternalStorage(ArrayList<FacebookFriend> friends, Context context)
	{
		File cacheDir = context.getCacheDir();
		if (cacheDir != null)
		{
			File[] listOfFiles = cacheDir.listFiles();
	
			// An empty or unreadable cache leaves everything in place.
			if ((listOfFiles != null) && (listOfFiles.length != 0))
			{
				for (FacebookFriend f:friends)
				{
					Bitmap photo = ReadPhotosThread.getCachedPhoto(f, cacheDir);
					if (photo != null)
					{
						ReadFriendsThread.storeCacheImage(f,photo,Environment.getExternalStorageDirectory());
						photo.recycle();
					}
				}
				
				// After copying, every plain file in the cache directory is deleted, photo or not.
				// Subdirectories are kept.
				for (int i = 0; i < listOfFiles.length; i++)
				{
					File cacheFile = listOfFiles[i];
					if (cacheFile.isFile())
					{
						cacheFile.delete();
					}
				}
			}
		}
	}
	
	public boolean isRunning()
	{
		return running;
	}
	
	protected void completed(int percentage)
	{
		if (handler == null) return;
		Message msg = handler.obtainMessage();
		msg.arg1 = percentage;
		msg.arg2 = 3;
		handler.sendMessage(msg);
	}

}
