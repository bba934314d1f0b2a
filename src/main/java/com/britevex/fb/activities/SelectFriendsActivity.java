/*
 * Lists friends in a grid where the user marks which ones are selected, with menu items to select
 * all or none. On first creation a ReadFriendsTask loads the friends in the background; after a
 * configuration change the loaded list comes back through onRetainNonConfigurationInstance and is
 * reused without reading again. The local contact database opened in onCreate is used by the
 * adapter and by select all or none, and is closed in onDestroy. The grid's scroll position is
 * saved and restored so it survives recreation.
 */
package com.britevex.fb.activities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;

import com.actionbarsherlock.view.MenuItem;
import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;
import com.britevex.contacts.ShowPhotoPreference;
import com.britevex.contacts.data.InitEventForContact;
import com.britevex.contacts.db.Refresh;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.container.ContactsSourceInterface;
import com.britevex.contacts2.data.sort.SortByNewThenByName;
import com.britevex.contacts2.photo.ContactPhoto;
import com.britevex.contacts2.photo.PhotoManager;
import com.britevex.contacts2.storage.local.db.FriendSelection;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;
import com.britevex.fb.ReadFriendsTask;
import com.britevex.fb.adapter.SelectFriendsAdapter;
import com.britevex.gui.EnsureListViewsDoNotChange;

public class SelectFriendsActivity extends StartSubTask {
    static final int SELECT_ALL = 1;
    static final int SELECT_NONE = 2;

    ReadFriendsTask readFriends;
    SelectFriendsAdapter adapter;
    LocalContactDatabase localDB;
    SQLiteDatabase db;
    PhotoManager photoManager;

    ContactsSourceInterface friends;

    /**
     * Grid position to scroll to once the list is built, restored from the saved state.
     */
    private int firstVisible = 0;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friends);
        setMenuResourceId(R.menu.menu_select_all_select_none_apply);
        setActionbarActions(ActionbarActions.ShowTitle.TITLE_VISIBLE, ActionbarActions.AppIcon.BACK);

        localDB = new LocalContactDatabase();
        db = localDB.openDB(this);

        // Read before the list exists; initList applies it after the adapter is set.
        firstVisible = EnsureListViewsDoNotChange.restoreInstanceState(savedInstanceState);

        photoManager = new PhotoManager(SelectFriendsActivity.this, new Handler(), new ContactPhoto());

        // The friend list retained by the previous instance, or null on first creation.
        friends = (ContactsSourceInterface) getLastNonConfigurationInstance();
        if (friends != null) {
            initList(friends);
        } else {
            startTask();
        }
    }

    private void startTask() {
        final Context appContext = getApplicationContext();
        // The task gets the application context, not this activity, and delivers its list to
        // initList when done.
        readFriends = new ReadFriendsTask(appContext, new InitEventForContact(appContext)) {
            @Override
            protected void onPostExecute(ContactsSourceInterface result) {
                initList(result);
            }
        };

        readFriends.executeTask(appContext);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        GridView list = (GridView) findView(R.id.ListFriendsForSelection);
        EnsureListViewsDoNotChange.onSaveInstanceState(outState, list);
    }

    @Override
    @Deprecated
    public Object onRetainNonConfigurationInstance() {
        // Hands the loaded list to the next instance so that it skips reading the friends again.
        return friends != null ? friends : super.onRetainNonConfigurationInstance();
    }

    /**
     * The adapter is cleared before the database is closed, because the adapter is built with that
     * database.
     */
    private void closeDatabase() {
        if (adapter != null) {
            adapter.clearDatabase();
            adapter = null;
        }

        if (localDB != null) {
            localDB.close();
        }
        db = null;
        localDB = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GridView list = (GridView) findViewById(R.id.ListFriendsForSelection);
        // Detaches the adapter before the database it uses is closed below.
        if (list != null) list.setAdapter(null);
        photoManager.clear();
        closeDatabase();
        adapter = null;
    }

    private void initList(ContactsSourceInterface friends) {
        // Stored even when null, so the select actions and retention see that nothing is loaded.
        this.friends = friends;
        if (friends == null) return;

        GridView list = (GridView) findViewById(R.id.ListFriendsForSelection);

        boolean showPhoto = ShowPhotoPreference.load(this);

        SortByNewThenByName comparator = new SortByNewThenByName();
        // Sorted in place before the array copy, so the grid order follows the comparator.
        friends.sort(comparator);

        Contact[] contacts = friends.asArray();
        adapter = new SelectFriendsAdapter(SelectFriendsActivity.this, contacts, photoManager, db, showPhoto);
        list.setAdapter(adapter);

        // Restore GridView scrolling position
        if (firstVisible >= friends.getContacts().size()) firstVisible = Math.max(0, friends.getContacts().size() - 1);
        // Clamped to the list size: a saved position of 50 with 20 friends becomes 19, and an
        // empty list gives 0.
        list.setSelection(firstVisible);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The base class handles its own items first, such as the back icon.
        if (super.onOptionsItemSelected(item)) return true;

        if (item.getItemId() == R.id.menu_select_all) {
            selectAll();
        } else if (item.getItemId() == R.id.menu_select_none) {
            selectNone();
        } else {
            return false;
        }

        return true;
    }

    protected void selectAll() {
        if (friends != null) {
            // Updates the database first and then the in-memory flags, so the grid reflects the
            // change without reloading.
            FriendSelection.selectAll(db);

            for (Contact friend : friends.getContacts()) {
                friend.getFriend().setSelected(true);
            }

            if (adapter != null) adapter.notifyDataSetChanged();

            Refresh.requested();
        }
    }

    protected void selectNone() {
        if (friends != null) {
            FriendSelection.selectNone(db);

            // Same steps as selectAll, with every flag cleared.
            for (Contact friend : friends.getContacts()) {
                friend.getFriend().setSelected(false);
            }

            if (adapter != null) adapter.notifyDataSetChanged();

            Refresh.requested();
        }
    }
}
