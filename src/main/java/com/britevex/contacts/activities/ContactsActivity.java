/*
 * Shows the device's contacts in a grid with a filter box above it and keeps the loaded list
 * across configuration changes in a retained ContactsActivityState. onCreate either reuses that
 * retained state or shows a wait dialog and starts a ReadContacts task for this activity.
 * publishContacts builds one ContactAdapter and gives it to both the grid and the filter box, so
 * filtering, renaming and sorting all act on the same adapter. A content observer on the contacts
 * provider and an observer on the display-name preference, both removed in onDestroy, trigger
 * rereading or re-sorting. Tapping a grid entry opens the details activity for that contact id.
 */
package com.britevex.contacts.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;

import com.actionbarsherlock.view.MenuItem;
import com.britevex.BirthdayBase.R;
import com.britevex.activities.StartSubTask;
import com.britevex.contacts.AddContact;
import com.britevex.contacts.ContactFilter;
import com.britevex.contacts.ContactSortingPreference;
import com.britevex.contacts.ContactsChanged;
import com.britevex.contacts.ContactsContentObserver;
import com.britevex.contacts.DisplayName;
import com.britevex.contacts.DisplayNamePreference;
import com.britevex.contacts.EventInfo;
import com.britevex.contacts.adapter.ContactAdapter;
import com.britevex.contacts.data.ContactData;
import com.britevex.contacts.db.ReadContacts;
import com.britevex.contacts.photos.ImageManager;
import com.britevex.contacts.sorting.ContactSorting;
import com.britevex.gui.EnsureListViewsDoNotChange;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class ContactsActivity   extends StartSubTask
                                implements AdapterView.OnItemClickListener,ContactsChanged, Observer  {

    AutoCompleteTextView edit;

    ImageManager manager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // addContact is created with the activity object, so it can restore its own saved state
        // before the layout exists.
        addContact.restoreInstanceState(savedInstanceState);
        addContact.initCallback(this);

        setContentView(R.layout.activity_contacts);
        setMenuResourceId(R.menu.menu_contacts);
        setActionbarActions(ShowTitle.TITLE_HIDDEN,AppIcon.BACK);
        setSubPage("index.php?cat=Contacts&page=What am I seeing here%3F");

        // firstVisible is the grid position stored by onSaveInstanceState; publishContacts clamps
        // it to the list size before scrolling there.
        firstVisible = EnsureListViewsDoNotChange.restoreInstanceState(savedInstanceState);


        manager = new ImageManager(new Handler(),this);
        
        // Non-null only when onRetainNonConfigurationInstance handed the previous state object
        // over during a configuration change.
        Object data = getLastNonConfigurationInstance();
        if (data==null) {
            // Create new data if nothing is available during config changes.
            showWaitDialog();
            onContactsUpdated();
        }
        else {
            // The wait dialog is shown on both paths because publishContacts is what hides it.
            showWaitDialog();
            state = (ContactsActivityState)data;
            // createdEvents is static; the copy held in the retained state is put back here.
            createdEvents = state.createdEvents;
            // Pointing contacts back at the full list drops any filter that was active before the
            // change.
            state.contacts = state.originalContacts;
            if (state.originalContacts.isEmpty()) {
                // The first read may not have finished, so the contacts are read again.
                onContactsUpdated();
            }
            else {
                publishContacts(state.contacts, manager);
            }
        }

        // Registered with notifyForDescendants true, so changes below any contact URI reach the
        // observer; onDestroy unregisters it.
        observer = new ContactsContentObserver(this);
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);

        // Changes to the display-name preference call update; the registration is removed in
        // onDestroy so the shared subject no longer refers to this activity.
        DisplayNamePreference.getInstance().getDataChangedSubject().addObserver(this);


        edit = (AutoCompleteTextView) findViewById (R.id.FilterContacts);
        if (edit != null) {
            edit.setOnItemClickListener (new AdapterView.OnItemClickListener() {
                      public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
                          // This is the same adapter the grid uses, so picking a suggestion
                          // narrows state.contacts to the filter result for the typed text and the
                          // grid shows only those entries.
                          ContactAdapter adapter = (ContactAdapter)edit.getAdapter();

                          ContactFilter filter = (ContactFilter)adapter.getFilter();

                          state.contacts = filter.filterData(edit.getText());
                          adapter.setFilteredData(state.contacts);
                          adapter.notifyDataSetChanged();
                      }
                  }
          );
       }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The observer can be null here after onDestroy has cleared it.
        if (observer != null)
            observer.onPause();
    }

    @Override
    protected void onResume(){
        super.onResume();
        if (observer != null)
            observer.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(observer);
        // Cleared so that a later onPause or onResume skips forwarding to an unregistered
        // observer.
        observer = null;

        DisplayNamePreference.getInstance().getDataChangedSubject().deleteObserver(this);
    }
    
    @Override
    public Object onRetainNonConfigurationInstance() {
        // Copies the static list into the state so it travels with the retained object.
        state.createdEvents = createdEvents;
        return state;
    }

    @Override
     protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        GridView list = (GridView) findView(R.id.ContactList);
        EnsureListViewsDoNotChange.onSaveInstanceState(outState, list);

        addContact.onSaveInstanceState(outState);
    }


//region Live cycle of activity during state restore/saving and configuration changes
    static class ContactsActivityState {
        public ArrayList<EventInfo> createdEvents = null;
        public ArrayList<ContactData> contacts = new ArrayList<ContactData>();
        public ArrayList<ContactData> originalContacts = new ArrayList<ContactData>();
        public ContactData selectedContact = null;
    }

    ContactsActivityState state = new ContactsActivityState();
    int firstVisible = 0;
    //endregion

//region Management of the view and its view model
    public void setContacts  (ArrayList<ContactData> contacts) {
        // Both fields refer to the same list until a filter replaces contacts.
        state.originalContacts = contacts;
        state.contacts = contacts;
        publishContacts (state.contacts , manager);
    }
    
    public void publishContacts (ArrayList<ContactData> result, ImageManager manager) {
        // Names are rebuilt with the current preference before the adapter is built from them.
        DisplayName dp = DisplayNamePreference.getInstance().get();
        for (ContactData c:result) {
            dp.updateName(c);
        }

        GridView list = (GridView) findViewById(R.id.ContactList);
        if (list!=null) {
            ContactAdapter adapter 
                = new ContactAdapter (this, manager, result);
            
            // Example: with 10 contacts and firstVisible 15 the grid scrolls to 9; with an empty
            // list it scrolls to 0.
            if (firstVisible >= result.size()) {
                firstVisible = Math.max(0, result.size() - 1);
            }
            list.setAdapter(adapter);
            list.setVisibility(View.VISIBLE);
            list.setOnItemClickListener(this);
            list.setSelection(firstVisible);

            AutoCompleteTextView view = (AutoCompleteTextView) findViewById(R.id.FilterContacts);
            if (view!=null) {
                view.setAdapter(adapter);
            }

            // The wait dialog is only dismissed when the grid exists in the layout.
            hideWaitDialog();
            // An empty result shows the help text.
            if (result.isEmpty()) {
                showHelpDialog();
            }
        }
    }

//endregion

//region Menu de-/initialization
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // result stays true unless neither the base class nor this activity handles the item.
        boolean result = true;
        
        if (!super.onOptionsItemSelected(item)) {
            int itemId = item.getItemId();

            if (itemId == R.id.menu_add_contact) {
                addContact.addNewContact(this);
            }
            else if (itemId == R.id.menu_contacts_sorting) {
                // showDialog leads to onCreateDialog with this id.
                showDialog (DIALOG_CHOOSE_SORTING);
            }
            else {
                result = false;
            }
        }
        
        return (result);
    }
//endregion
    
//region Modeless Dialogs
    protected static final int DIALOG_CHOOSE_SORTING 
        = 44;
    
    @Override
     protected Dialog onCreateDialog(int id) {
        
        // Any id other than the sorting dialog falls through to the base class.
        Dialog result = null;
         switch(id) {
         case DIALOG_CHOOSE_SORTING:
             result = createSortingDialog();
             break;
         }

         if (result==null)
            result = super.onCreateDialog(id);
        
        return result;
     }

    private Dialog createSortingDialog() {
        // The loaded sorting only supplies the item texts; the click handler builds a fresh
        // ContactSorting from the chosen index.
        ContactSorting sorting = ContactSortingPreference.load(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.event_sorting_dialog_heading));
        CharSequence[] items = sorting.getTexts (getResources());

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                ContactSorting sorting = new ContactSorting();
                sorting.select(item);
                ContactSortingPreference.save(sorting, getApplicationContext());

                // update reloads the saved sorting, so it must run after the save to re-sort the
                // grid with the new choice.
                ContactsActivity.this.update(null, null);
            }
        });
        AlertDialog alert = builder.create();

        return alert;
    }

    
//endregion

//region Implementation of the OnItemClickListener interface
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
	                        int position, long id) {
        // The position is looked up in the adapter's filtered list so that it matches the entry
        // the user sees.
        GridView list  = (GridView)findViewById(R.id.ContactList);

		if (list!=null) {
		    ContactAdapter adapter = (ContactAdapter)list.getAdapter();
		    state.contacts = adapter.getFiltered();

            if (state.contacts!=null) {

                // A position outside the shown list does nothing.
                if (position<state.contacts.size()) {
                    state.selectedContact = state.contacts.get(position);

                    showContactDetails (state.selectedContact.getContactId());
                }
            }
		}
    }
//endregion
        
//region Change of the activity
    public void showContactDetails (String contactId) {
        Intent showDetails = new Intent ();
        // The details activity is named by class name within this package, and the contact id goes
        // in the "androidContactId" extra.
        showDetails.setClassName(getPackageName(), "com.britevex.contacts.activities.ContactDetails");
        showDetails.putExtra("androidContactId", contactId);
        startActivity (showDetails);
    }

//endregion


    public static ArrayList<EventInfo> createdEvents = new ArrayList<EventInfo>();
//region User Interface
    public void showHelpDialog() {
        // Single OK button that only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString (R.string.contacts_help_text));
        builder.setPositiveButton(getString(R.string.button_ok),
            new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();
                }
            }
        );
        AlertDialog alert = builder.create();
        alert.show();
    }

    protected ProgressDialog waitOnData = null;
    protected void showWaitDialog() {
        // Indeterminate progress dialog with an empty title; each call replaces the stored
        // reference.
        waitOnData = ProgressDialog.show(this, "", getString(R.string.widget_default_content), true);
    }

    public void hideWaitDialog() {
        // Calling this before any wait dialog was shown does nothing.
        if (waitOnData!=null)
            waitOnData.dismiss();
    }

    protected ContactsContentObserver observer=null;

//endregion

//region Contact Adding
    AddContact addContact = new AddContact();
//endregion

//region Contact event handler
    @Override
    public void onContactsUpdated() {
        // A new ReadContacts is created on every call, each time a content change is reported.
        ReadContacts readContacts = new ReadContacts(this);
        readContacts.execute();
    }

//endregion

    public ImageManager getManager  () {
        return manager;
    }

//region Displayed contact name
    public void update    (Observable subject, Object arg1) {
        // Both arguments are ignored; this runs for display-name preference changes and after a
        // new sorting is chosen, renaming the full list and the adapter's lists and then
        // re-sorting with the saved sorting.
        GridView list = (GridView) findViewById(R.id.ContactList);
        if (list!=null) {
            ContactAdapter adapter = (ContactAdapter)list.getAdapter();
            if (adapter!=null) {
                DisplayName name = DisplayNamePreference.getInstance().get();
                for (ContactData c: state.originalContacts) {
                    name.updateName(c);
                }
                adapter.updateNames(DisplayNamePreference.getInstance().get());

                ContactSorting sorting = ContactSortingPreference.load(this);
                adapter.sortContacts(sorting.getComparator());
                adapter.notifyDataSetChanged();
            }
        }
    }
//endregion
}
