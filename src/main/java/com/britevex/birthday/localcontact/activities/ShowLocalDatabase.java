/*
 * Debug screen that opens the local contact database, reads all its data on a background task and
 * shows the resulting cursor in a list. When the read completes, the inner task subclass hands the
 * cursor to initList, which builds the adapter. onDestroy cancels any unfinished read, closes the
 * database and releases the cursor.
 */
package com.britevex.birthday.localcontact.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;
import com.britevex.birthday.localcontact.adapter.ShowAllDataAdapter;
import com.britevex.birthday.localcontact.tasks.ReadAllDataTask;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;

public class ShowLocalDatabase extends StartSubTask {
    LocalContactDatabase fb_db;

    ListView database;
    ShowAllDataAdapter adapter;

    ShowLocalDatabaseReadAllDataTask readAllData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_show_local_contact_database);

        setMenuResourceId(R.menu.menu_show_local_contact);
        setActionbarActions(ActionbarActions.ShowTitle.TITLE_VISIBLE, ActionbarActions.AppIcon.BACK);

        database = (ListView) findView(R.id.database);

        fb_db = new LocalContactDatabase();
        SQLiteDatabase db  = fb_db.openDB(this);

        readAllData = new ShowLocalDatabaseReadAllDataTask();
        readAllData.executeTask(new SQLiteDatabase[]{db});
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        if (readAllData != null) {
            readAllData.cancel(true);
            readAllData = null;
        }

        if (fb_db != null) {
            fb_db.close();
        }

        if (adapter != null) {
            // changeCursor(null) closes the cursor the adapter held.
            adapter.changeCursor(null);
        }
    }

    protected void initList(Cursor result) {
        // Clearing the reference marks the read as finished, so onDestroy only cancels a task that
        // is still running.
        readAllData = null;
        adapter = new ShowAllDataAdapter(this,result);
        database.setAdapter(adapter);
    }

    /**
     * Inner rather than static, so onPostExecute can call initList on this activity.
     */
    public class ShowLocalDatabaseReadAllDataTask extends ReadAllDataTask {

        @Override
        protected void onPostExecute(Cursor result) {
            initList(result);
        }
    }

}
