/*
 * Shows a grid of the user's selected Facebook friends, read by a background ReadFriendsTask or
 * taken from the list kept across a configuration change. Every load ends in initList, which
 * stores the list, builds a new ImageManager and ShowFriendsAdapter and scrolls to the position
 * saved by onSaveInstanceState. The menu opens selection, import (only when online), sorting and
 * preferences. The import callback leads on to selection, and the selection callback reloads
 * friends whatever its result. Tapping a friend opens a contact details screen named by class.
 */
package com.britevex.fb.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.britevex.BirthdayBase.R;
import com.britevex.activities.StartSubTask;
import com.britevex.activities.StayInThisActivity;
import com.britevex.advertising.AdvertManager;
import com.britevex.birthday.localcontact.data.LocalContact;
import com.britevex.contacts.photos.ImageManager;
import com.britevex.contacts.sorting.EventSortingDialog;
import com.britevex.fb.FriendsSortingPreference;
import com.britevex.fb.ReadFriendsTask;
import com.britevex.fb.adapter.ShowFriendsAdapter;
import com.britevex.gui.EnsureListViewsDoNotChange;

import java.util.ArrayList;

public class ShowFriendsActivity extends StartSubTask implements AdapterView.OnItemClickListener {
    /**
     * Id shared by showDialog and onCreateDialog for the sorting dialog.
     */
    private static final int DIALOG_CHOOSE_SORTING = 13;
    ArrayList<LocalContact> friends;
	ImageManager manager;
	/**
	 * First visible grid position, restored from saved state and clamped to the list size in
	 * initList.
	 */
	private int firstVisible = 0;

	private int ImportFriendsId;
    private int SelectFriendsId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	initCallbacks();

		setContentView(R.layout.activity_facebook_show_friends);
		setMenuResourceId(R.menu.menu_friends_update_select);
		setActionbarActions(ShowTitle.TITLE_HIDDEN, AppIcon.BACK);
        setSubPage("index.php?cat=Friends&page=What am I seeing here%3F");
		
		AdvertManager.initAdverts(this);

		// Restored before any list is built so that initList can scroll back to it.
		firstVisible = EnsureListViewsDoNotChange.restoreInstanceState(savedInstanceState);

		// A list handed over by onRetainNonConfigurationInstance skips the reload after a
		// rotation; otherwise friends are read in the background.
		friends = (ArrayList<LocalContact>) getLastNonConfigurationInstance();
		if (friends!=null) {
			initList(friends);
		}
		else {
	        new ShowFriendsReadFriendsTask().execute(this);
		}
	}
	
	/**
	 * Passes the list to initList once ReadFriendsTask has finished reading.
	 */
	class ShowFriendsReadFriendsTask extends ReadFriendsTask {
        @Override
		protected void onPostExecute(ArrayList<LocalContact> result) {
			initList(result);
	    }
	}

	private void initCallbacks() {
        // A successful import leads straight on to the selection screen.
        ImportFriendsId = registerCallback(new StayInThisActivity(this) {
            @Override
            public void resultOk(Intent data) {
                launchActivity(SelectFriendsId, SelectFriendsActivity.class);
            }
        });
		
		// The friends are read again for every result code, including cancel.
		SelectFriendsId = registerCallback(new StayInThisActivity(this)
        {
			@Override
			public void inAllCases(Intent data, int resultCode)
			{
				new ShowFriendsReadFriendsTask().execute(ShowFriendsActivity.this);
			}
		});
	}

	protected void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState(outState);
		
        GridView list = (GridView) findView(R.id.ListFriendsForSelection);
        EnsureListViewsDoNotChange.onSaveInstanceState(outState, list);
	}
	
	@Override
	@Deprecated
	public Object onRetainNonConfigurationInstance() {
		// Hands the loaded list to the next instance; with nothing loaded the base class decides.
		if (friends!=null)
			return friends;
		else
			return super.onRetainNonConfigurationInstance();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// On the first start friends is still null here, so initList changes nothing; on later
		// resumes the adapter is rebuilt and picks up any new sorting or names.
		initList(friends);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		boolean done = super.onOptionsItemSelected(item);
		// Only items the base class left unhandled are looked at here.
		if (!done) {
			done = true;
			int itemId = item.getItemId();
			if (itemId == R.id.menu_select_friends) {
				launchActivity(SelectFriendsId, SelectFriendsActivity.class);
			}
			else if (itemId == R.id.menu_update_friends) {
                // When offline a toast explains the problem and the item is reported as not
                // handled.
                if (!isOnline()) {
                	Toast toast = Toast.makeText(this, R.string.setup_facebook_no_internet_error, Toast.LENGTH_LONG);
        			toast.show();
        			done = false;
                }
                else {
                	launchActivity(ImportFriendsId, ImportFriendsWorkflow.class);
                	useFadeInFadeOut();
                }
			}
			else if (itemId == R.id.menu_friends_sorting) {
				showDialog(DIALOG_CHOOSE_SORTING);
			}
            else if (itemId == R.id.menu_friends_preferences) {
                launchActivity(SetupFacebookActivity.class);
                done = false;
            }
			else {
				done = false;
			}
		}
		return done;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Detaches the adapter and clears the image manager when the activity is destroyed.
		GridView list = (GridView) findViewById(R.id.ListFriendsForSelection);
		if (list!=null) {
			list.setAdapter(null);
		}
		
		if (manager!=null) {
			manager.clear();
		}
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog result = null;
        switch(id) {
        case DIALOG_CHOOSE_SORTING:
            // A chosen sort entry is saved at once; the adapter reads this preference when it is
            // built.
            result = EventSortingDialog.createSortingDialog(this, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                	FriendsSortingPreference pref = FriendsSortingPreference.getInstance();
            		pref.get().select(item);
            		pref.save(ShowFriendsActivity.this);
                }
            });
            // Rebuilding on dismiss creates a new adapter, which sorts by the saved preference.
            result.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    initList(friends);
                }
            });
            break;
        }
        
        return result;
    }
	
	protected void initList(ArrayList<LocalContact> friends) {
		// A task result that arrives after finish() is ignored.
		if (isFinishing())
			return;
		
		this.friends = friends;
		
		if (this.friends!=null) {
	        this.manager = new ImageManager(new Handler(), this);
	        
			GridView list = (GridView) findViewById(R.id.ListFriendsForSelection);
			ShowFriendsAdapter selection = new ShowFriendsAdapter(this, this.friends, this.manager);
			list.setAdapter(selection);
			
			list.setOnItemClickListener(this);			

	        // Clamps the saved position: 12 with 5 friends becomes 4, and with no friends 0.
	        if (firstVisible>=friends.size())
	        	firstVisible = Math.max(0, friends.size()-1);
        	list.setSelection(firstVisible);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LocalContact friend = (LocalContact) parent.getItemAtPosition(position);
		// Only the contact id is passed on; the details screen looks the contact up itself.
		long localContactId = friend.getContact().getId();

		Intent showDetails = new Intent();
		showDetails.setClassName(getPackageName(), "com.britevex.contacts.activities.ContactDetails");
		showDetails.putExtra("localContactId", localContactId);
		
		startActivity(showDetails);
	}
	
	 /**
	  * True only when an active network exists and reports a connection.
	  */
	 public boolean isOnline() {
         ConnectivityManager cm =
             (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo netInfo = cm.getActiveNetworkInfo();
         if (netInfo != null && netInfo.isConnected()) {
             return true;
         }
         return false;
	}
	
}
