/*
 * Lists stored notification entries with contact photos and lets the user remove them. On first
 * creation a background task loads the entries and hands them to initList, which fills the list
 * and shows the remove menu item only when there are entries. On a configuration change the loaded
 * list is passed to the new instance through onRetainNonConfigurationInstance, so it is not read
 * again. Remove deletes the listed entries from the local database and redraws the list; onDestroy
 * stops a load still running and clears the photo manager.
 */
package com.britevex.notifications.activities;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;
import com.britevex.contacts2.data.local.NotificationInfo;
import com.britevex.contacts2.photo.ContactPhoto;
import com.britevex.contacts2.photo.PhotoManager;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;
import com.britevex.contacts2.storage.local.db.NotificationInfos;
import com.britevex.notifications.adapter.NotificationOverviewAdapter;
import com.britevex.notifications.tasks.GetNotificationsTask;

import java.util.ArrayList;

public class NotificationOverview extends StartSubTask {
	GetNotificationsTask getNotificationTask; 
	PhotoManager manager;
	ArrayList<NotificationInfo> notifications;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		manager = new PhotoManager(this, new Handler(), new ContactPhoto()); 
		// Hidden until initList knows whether there is anything to remove.
		setMenuVisible(R.id.menu_remove, false);
		setActionbarActions(ActionbarActions.ShowTitle.TITLE_VISIBLE, ActionbarActions.AppIcon.BACK);
		setContentView(R.layout.activity_notification_overview);
		setMenuResourceId(R.menu.menu_remove_help_screenshot);
		setSubPage("");
		// Holds the list returned by the previous instance's onRetainNonConfigurationInstance, or
		// null on a fresh start.
		notifications = (ArrayList<NotificationInfo>) getLastNonConfigurationInstance();
		if (notifications==null) readNotifications();
		else initList(notifications);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
	    switch (item.getItemId()) {
		case R.id.menu_remove: {
			onRemove();
			handled = true;
			break;
		}
		default:
			handled = super.onOptionsItemSelected(item);
			break;
    	}
		
		return handled;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a load still running when the activity goes away.
		if (getNotificationTask!=null) getNotificationTask.cancel(true);
		if (manager!=null) manager.clear();
	}
	
	@Override
	@Deprecated
	public Object onRetainNonConfigurationInstance() {
		return notifications;
	}
	
	private void initList(ArrayList<NotificationInfo> notifications) {
		// The load can finish after the user has left; a finishing activity gets no adapter.
		if (isFinishing()==false) {
			this.notifications = notifications;
			// The load has finished, so onDestroy has nothing to cancel.
			getNotificationTask=null;
			setMenuVisible(R.id.menu_remove, notifications.size()>0);
			
			NotificationOverviewAdapter adapter = new NotificationOverviewAdapter(this, notifications,manager);
			ListView list = (ListView) findView(R.id.listNotifications);
			list.setAdapter(adapter);
		}
	}

	private void readNotifications() { 
		getNotificationTask = new GetNotificationsTask(this) {

			@Override
			protected void onPostExecute(ArrayList<NotificationInfo> result) {
				initList(result);
			}

		};
		getNotificationTask.executeTask();
	}

	public void onRemove() {
		LocalContactDatabase fb_db = new LocalContactDatabase();
		SQLiteDatabase db = fb_db.openDB(this);
		// The finally block closes the database even if removal throws; the list is then redrawn
		// from the same list object.
		try {
			NotificationInfos.removeNotifications(this, db, notifications);
			initList(notifications);
		}
		finally {
			fb_db.close();
		}
	}
}
