/*
 * Shows the list of message templates. From here the user opens the editor to add or change one,
 * or the delete screen to remove several. Each child screen is started for a result under its own
 * request code. When any of them returns, the options menu is rebuilt, the list is refreshed and a
 * cloud backup is started.
 */
package com.britevex.birthday.messaging;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;
import com.britevex.backup.BackupToCloud;

public class MainMessageActivity extends StartSubTask implements UserMessageSelected {
	public static final int EditMessageId = 10;
	public static final int DeleteMessageId = 11;
	public static final int AddMessageId = 12;

	UserMessage selectedMessage;
	UserMessageSelection selection;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_message_main);
        setMenuResourceId(R.menu.menu_remove_add_apply);
        setActionbarActions(ActionbarActions.ShowTitle.TITLE_VISIBLE, ActionbarActions.AppIcon.BACK);
   		setUseFadeOutInsteadOfSlide(true);
   		
        selection = new UserMessageSelection(this, this);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked, so the refresh and backup also run after a cancelled edit,
		// add or delete.
		switch (requestCode) {
		case EditMessageId:
			onMessageEdited();
			break;
		case DeleteMessageId:
			onMessageDeleted();
			break;
		case AddMessageId:
			onMessageAdded();
			break;
		}
	}
	
	private void onMessageAdded() {
   		// invalidateOptionsMenu makes Android call onCreateOptionsMenu again, so the remove entry
   		// appears or disappears to match the new set of messages.
   		invalidateOptionsMenu();
        selection.refresh();
        BackupToCloud.backup(getContext());
	}


	private void onMessageEdited() {
    	invalidateOptionsMenu();
        selection.refresh();
        BackupToCloud.backup(getContext());
	}


	private void onMessageDeleted() {
    	invalidateOptionsMenu();
        selection.refresh();
        BackupToCloud.backup(getContext());
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The base class handles its own items first. Only items it leaves unhandled are checked
		// for add and remove, and any other item still returns false.
		boolean retValue = super.onOptionsItemSelected(item);
		if (!retValue) {
			retValue = true;
			if (item.getItemId() == R.id.menu_add) addNewTemplate();
			else if (item.getItemId() == R.id.menu_remove) deleteTemplates();
			else retValue = false;
		}
		
		return retValue;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean retValue = super.onCreateOptionsMenu(menu);

		UserMessageManager userMessageManager = UserMessageManager.getInstance(this);
		// Remove is dropped from the menu when the manager reports no messages or only the default
		// one.
		boolean noMessagesPresentOrOnlyTheDefault = userMessageManager.hasNoMessages() || userMessageManager.hasOnlyTheDefault();
		if (noMessagesPresentOrOnlyTheDefault)
			menu.removeItem(R.id.menu_remove);
		
		return retValue;
	}

	

	public void addNewTemplate() {
		Intent i = new Intent(this, EditMessageActivity.class);
		i.putExtra(EditMessageActivity.EDIT_MODE, false);
		
		startActivityForResult(i, AddMessageId);
	}
	
	protected void deleteTemplates() {
		Intent i = new Intent(this, DeleteMessageActivity.class);
		
		startActivityForResult(i, DeleteMessageId);
	}


	/**
	 * Tapping a template opens the editor in edit mode and passes the template's name as its key;
	 * getSelectedName gives an empty string if no message is stored.
	 */
	@Override
	public void userMessageSelected(UserMessage message) {
		selectedMessage = message;
		
   		Intent intent = new Intent(this, EditMessageActivity.class);
   		intent.putExtra(EditMessageActivity.SELECTED_MESSAGE, getSelectedName());
   		intent.putExtra(EditMessageActivity.EDIT_MODE, true);
   		
    	startActivityForResult(intent, EditMessageId);
	}

	protected String getSelectedName() {
		return selectedMessage==null?"":selectedMessage.getName();
	}
}
