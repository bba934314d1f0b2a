/*
 * Base for fragments that show contact data in a GridView and open a contact's details on tap. It
 * registers with the host activity as a data listener in onResume and unregisters in onPause, so
 * updates arrive only while the fragment is resumed. The host must be a DynamicBirthdayActivity
 * that also implements ContactDataProvider, or the casts throw. Each update rebuilds the adapter
 * through the subclass's onUpdateAdapter and restores the scroll position in
 * previouslyVisibleItem. That position is saved across instance-state restores together with the
 * filter text.
 */
package com.britevex.birthday.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.actionbarsherlock.app.SherlockFragment;
import com.britevex.BirthdayBase.R;
import com.britevex.contacts.data.InitEventForContact;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactToIntent;
import com.britevex.contacts2.container.ContactsAndEvents;
import com.britevex.contacts2.photo.ContactPhoto;
import com.britevex.contacts2.photo.PhotoManager;

public abstract class ContactDataFragmentBase extends SherlockFragment implements
		ContactDataChangedInterface, AdapterView.OnItemClickListener {
    	
	/**
	 * Bundle keys for the scroll position and the filter text.
	 */
	private final static String PREVIOUSLY_VISIBLE_ITEM = "PreviouslyVisibleItem";
	private final static String FILTER_TEXT = "FilterText";

    /**
     * Assigned from the host in onResume and onPause, or through setContactDataProvider. Listener
     * registration always goes through the host.
     */
    ContactDataProvider contactDataProvider;
    protected String filterText=null; 
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        // Each value is restored only if its key is present, so a missing key leaves the default
        // of 0 or null.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(PREVIOUSLY_VISIBLE_ITEM))
                    previouslyVisibleItem = savedInstanceState.getInt(PREVIOUSLY_VISIBLE_ITEM);
            if (savedInstanceState.containsKey(FILTER_TEXT))
                    filterText = savedInstanceState.getString(FILTER_TEXT);
        }
    }
    
    protected View rootView = null;
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	// Not attached here because the framework attaches the returned view. rootView is kept so
    	// getList can find the grid.
    	rootView = inflater.inflate(R.layout.fragment_event_list, container, false);
    	return rootView;
    }

    public void onPause() {
    	super.onPause();
    	// getActivity() can be null once the fragment is detached, which the null check guards.
    	// Unregistering here pairs with registering in onResume.
    	DynamicBirthdayActivity parent = (DynamicBirthdayActivity)getActivity();
    	if (parent!=null) {
        	contactDataProvider = (ContactDataProvider)parent;
        	if (contactDataProvider!=null)
        		contactDataProvider.removeDataChangedListener(this);
    	}
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // An empty filter is not saved, so after a restore it comes back as null rather than "".
        if (filterText != null && !filterText.isEmpty())
            outState.putString(FILTER_TEXT, filterText);

        // The position is saved only when the grid exists. Otherwise nothing is written, and a
        // restore leaves the default of 0.
        GridView list = getList();
        if (list != null) {
        	previouslyVisibleItem = list.getFirstVisiblePosition();
            outState.putInt(PREVIOUSLY_VISIBLE_ITEM, previouslyVisibleItem);
        }
    }	
	
    public void onResume() {
    	super.onResume();
    	DynamicBirthdayActivity parent = (DynamicBirthdayActivity)getActivity();
    	if (parent!=null) {
        	contactDataProvider = (ContactDataProvider)parent;
        	if (contactDataProvider!=null)
        		contactDataProvider.addDataChangedListener(this);
    	}
	}

	@Override
	public void onDataUpdated(ContactsAndEvents data) {
		GridView list = getList();
		Activity parent = getActivity();
		
		// Updates are dropped when the view is not built, the fragment is detached or no data
		// came.
		if (list==null || parent==null || data==null) return;
		
		// The current position is read only while an adapter is showing. On first load this keeps
		// the position restored in onCreate instead of overwriting it with 0.
		if (list.getAdapter()!=null)
			previouslyVisibleItem = list.getFirstVisiblePosition();

		onDataUpdated(parent, data);
	}

	/**
	 * Returns null before onCreateView or when detached; every caller in this class checks for
	 * null.
	 */
	public GridView getList() {
		Activity parent = getActivity();
		if (parent == null || rootView == null) return null;

		return (GridView) rootView.findViewById(R.id.list);
	}

	/**
	 * Created lazily on the first data update, so getPhotoManager returns null before then. It is
	 * created just before onUpdateAdapter, so subclasses calling it there get the instance.
	 */
	private PhotoManager photoManager = null;

	public PhotoManager getPhotoManager() {
		return photoManager;
	}

	/**
	 * First visible grid position. It is restored from saved state, captured before each update
	 * and applied with setSelection afterwards.
	 */
	protected int previouslyVisibleItem = 0;
    
	/**
	 * May return null; showContactDetails then does nothing.
	 */
	protected abstract Contact getContact(AdapterView<?> adapterView, int position);

	protected abstract ListAdapter onUpdateAdapter(Context context, ContactsAndEvents data);
	
	public void onDataUpdated(Context context, ContactsAndEvents data) {
		GridView list = getList();
		if (context == null || list == null || data == null) return;

		// new Handler() binds to the looper of the calling thread, so the first update must come
		// from a thread that has one.
		if (photoManager == null)
			photoManager = new PhotoManager(context, new Handler(), new ContactPhoto());

		ListAdapter adapter = onUpdateAdapter(context, data);
		
		list.setAdapter(adapter);
		// setSelection comes after setAdapter so the position applies to the new items. For
		// example, a grid showing item 12 first before an update reopens at item 12.
		list.setSelection(previouslyVisibleItem);
		list.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Contact contact = getContact(adapterView, position);
		showContactDetails(contact);
	}

    void showContactDetails(Contact contact)
    {
    	if (contact!=null) {
	        Intent intent = new Intent();
	        // The target activity is named by a class-name string, so it is resolved only at
	        // runtime. ContactToIntent fills the intent's extras from the contact.
	        intent.setClassName(getActivity().getApplicationContext(), "com.britevex.contacts.activities.ContactDetails");
			ContactToIntent.toIntent(intent
					, contact
					, getActivity()
					, new InitEventForContact(getActivity())
			);
	        startActivity(intent);
    	}
    }

    /**
     * Lets a caller set the provider directly; onResume and onPause overwrite it from the host.
     */
    public void setContactDataProvider(ContactDataProvider contactDataProvider) {
    	this.contactDataProvider = contactDataProvider;
    }

}
