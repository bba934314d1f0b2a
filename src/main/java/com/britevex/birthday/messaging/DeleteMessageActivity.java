/*
 * Lists the message templates with checkboxes so the user can mark several and delete them on
 * Apply. The marks are stored as flags on the messages. Back and Cancel therefore clear them
 * through the manager, and only Apply removes the marked messages before finishing.
 */
package com.britevex.birthday.messaging;

import android.os.Bundle;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;

public class DeleteMessageActivity extends StartSubTask implements UserMessageSelected {
	UserMessageSelection selection;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_message_delete);
        setMenuResourceId(R.menu.menu_apply_cancel);
        setActionbarActions(ActionbarActions.ShowTitle.TITLE_HIDDEN, ActionbarActions.AppIcon.BACK);
   		setUseFadeOutInsteadOfSlide(true);
        
        selection = new UserMessageSelection(this, this);
        selection.forDeleting();
        
		// The defaults are the placeholders themselves, so when an extra is missing the preview
		// keeps showing ${GivenName} and the other placeholders unchanged.
		String familyName = getStringExtra("FamilyName", "${FamilyName}");
		String givenName = getStringExtra("GivenName", "${GivenName}");
		String age = getStringExtra("Age", "${Age}");
		String birthday = getStringExtra("Birthday", "${Date}");

		selection.setData(givenName, familyName, age, birthday);

	}

	@Override
	public void onBackPressed() {
		// super runs first, then the flags are cleared so the marks do not carry over into the
		// next screen.
		super.onBackPressed();
		clearSelection();
	}

	@Override
	public void onApply() {
		deleteSelected();
		finish();
	}

	@Override
	public void onCancel() {
		clearSelection();
		finish();
	}

	protected void clearSelection() {
        UserMessageManager userMessageManager = UserMessageManager.getInstance(this);
       	userMessageManager.clearSelection();
	}

	protected void deleteSelected() {
        UserMessageManager userMessageManager = UserMessageManager.getInstance(this);
       	userMessageManager.deleteSelected(this);
	}
	
	/**
	 * Tapping a row only flips that message's flag; nothing is deleted until onApply.
	 */
	@Override
	public void userMessageSelected(UserMessage m) {
		boolean isSelected = m.isSelected();
		m.setSelected(!isSelected);

	}
}
