/*
 * Lets the user tick contacts from the loaded snapshot and returns the ticks as a boolean
 * "Selection" array, one entry per snapshot contact in order. The same array is handed to
 * ContactSelectionAdapter and kept across configuration changes as the retained non-configuration
 * instance. It is rebuilt when its length no longer matches the contact count. Menu items select
 * all or none. The apply item is shown only while at least one entry is true, and a
 * SelectionChangedEvent from the bus checks this again. onApply returns the array with RESULT_OK
 * and finishes.
 */
package com.britevex.export.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.britevex.birthday.activities.ThemedMockedFragmentActivity;
import com.britevex.birthday.fragments.DynamicBirthdayActivity;
import com.britevex.contacts2.data.ContactsData;
import com.britevex.contacts2.data.ContactsSnapshot;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.events.ContactEventSource;
import com.britevex.contacts2.events.ContactsEventHandler;
import com.britevex.resources.AppResources;
import com.britevex.export.adapters.ContactSelectionAdapter;
import com.britevex.export.adapters.SelectionChangedEvent;
import com.britevex.gui.EnsureListViewsDoNotChange;
import com.britevex.activities.ActionbarActions.AppIcon;
import com.britevex.activities.ActionbarActions.ShowTitle;

public class SelectContactsActivity extends ThemedMockedFragmentActivity {

    @Override
    protected int getLayoutResource() {
        return AppResources.LayoutIds.activity_select_friends;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuResourceId(AppResources.MenuIds.menu_apply_select_all_none);
        setActionbarActions(ShowTitle.TITLE_VISIBLE, AppIcon.BACK);
        contactsSource = DynamicBirthdayActivity.contactsAndEvents;
        // Without loaded data the screen closes before contactLoader is created, which is why
        // onDestroy checks it for null.
        if (contactsSource == null) {
            Toast.makeText(this, AppResources.HelpStringIds.export_import_data_not_loaded, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Restores the grid position written by onSaveInstanceState.
        scrollPosition = EnsureListViewsDoNotChange.restoreInstanceState(savedInstanceState);
        contactLoader = new ContactsEventHandler(this,new Handler(),new ContactEventSource());
        // Null on first start; after a configuration change it is the array returned by
        // onRetainCustomNonConfigurationInstance.
        selectedStates = (boolean[]) getLastCustomNonConfigurationInstance();
        setupContactList();

        updateApplyMenu();
    }

    private void updateApplyMenu() {
        boolean visible = hasSelection();
        setMenuVisible(AppResources.WidgetIds.menu_apply, visible);
    }

    private boolean hasSelection() {
        boolean result = false;
        // A null or all-false array counts as no selection; the loop stops at the first true
        // entry.
        if (selectedStates != null) {
            for (boolean tmp : selectedStates) {
                if (tmp) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private int scrollPosition = 0;

    private void setupContactList() {
        GridView contactsGrid = (GridView) findViewById(AppResources.WidgetIds.ListFriendsForSelection);

        ContactsSnapshot snapshot = contactsSource.getSnapshot();

        // With no snapshot yet, no adapter is set and selectedStates may stay null.
        if (snapshot != null) {
            Contact[] contacts = snapshot.getContacts();
            // Must run before the adapter is built, since the adapter receives this exact array.
            ensureSelectionSize(contacts);
            contactsAdapter = new ContactSelectionAdapter(this, contacts, contactLoader, selectedStates);
            contactsGrid.setAdapter(contactsAdapter);
            // Clamps a stale position: with 5 contacts, a saved position of 9 becomes 4.
            if (scrollPosition > contacts.length)
                scrollPosition = contacts.length - 1;
            contactsGrid.setSelection(scrollPosition);
        }
    }

    protected ContactsData contactsSource;

    protected ContactSelectionAdapter contactsAdapter;

    private void ensureSelectionSize(Contact[] contacts) {
        // Example: a retained array of 12 entries against a snapshot of 15 contacts is replaced by
        // 15 false entries, dropping the earlier ticks.
        if ((selectedStates == null) || (selectedStates.length != contacts.length)) {
            selectedStates = new boolean[contacts.length];
            for (int i = 0; i < selectedStates.length; i++)
                selectedStates[i] = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        EnsureListViewsDoNotChange.onSaveInstanceState(outState, (GridView)findView(AppResources.WidgetIds.ListFriendsForSelection));
    }


    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return selectedStates;
    }

    private ContactsEventHandler contactLoader;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contactLoader != null)
            contactLoader.unregister();
    }

    protected boolean[] selectedStates = null;

    @Override
    protected void onApply() {
        Intent result = new Intent();
        // ExportImportActivity reads this extra when its request code 10 returns.
        result.putExtra("Selection", selectedStates);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request code 10 closes this screen as well, whatever its result code.
        if (requestCode == 10) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Base handling comes first; only unhandled items are checked for select all or none.
        boolean handled = super.onOptionsItemSelected(menuItem);

        if (!handled)
            if (menuItem.getItemId() == AppResources.WidgetIds.menu_select_all) {
                setAllSelected(true);
                updateApplyMenu();
                handled = true;
            } else if (menuItem.getItemId() == AppResources.WidgetIds.menu_select_none) {
                setAllSelected(false);
                updateApplyMenu();
                handled = true;
            }
        return handled;
    }

    @Subscribe
    public void onSelectionChanged(SelectionChangedEvent event) {
        updateApplyMenu();
    }

    private void setAllSelected(boolean selected) {
        // Writes into the array shared with the adapter, then notifyDataSetChanged redraws the
        // check states; before the list is set up this does nothing.
        if ((selectedStates != null) && (contactsAdapter != null)) {
            for (int i = 0; i < selectedStates.length; i++)
                selectedStates[i] = selected;
            contactsAdapter.notifyDataSetChanged();
        }
    }
}
