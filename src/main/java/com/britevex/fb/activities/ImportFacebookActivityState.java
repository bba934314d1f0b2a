/*
 * Plain holder for a Facebook client, an active dialog id and a friend download thread.
 */
package com.britevex.fb.activities;

import com.facebook.android.Facebook;
import com.britevex.fb.DownloadFriendsThread;

public class ImportFacebookActivityState {
	public static final int READ_CACHE_DIALOG = 11;
	public Facebook facebook = null;
	public int activeDialog = 0;
	public DownloadFriendsThread readFriendsThread = null;
}
