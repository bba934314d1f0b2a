/*
 * Lets the user pick one message template and returns its name to the caller under
 * SELECTED_MESSAGE with RESULT_OK.
 */
package com.britevex.birthday.messaging;

import android.content.Intent;
import android.os.Bundle;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;

public class SelectMessageActivity extends StartSubTask implements UserMessageSelected {
	public static final String SELECTED_MESSAGE = "SELECTED_MESSAGE";
	UserMessageSelection selection;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_message_select);
        setMenuResourceId(R.menu.menu_cancel);
        setActionbarActions(ActionbarActions.ShowTitle.TITLE_HIDDEN, ActionbarActions.AppIcon.BACK);
   		setUseFadeOutInsteadOfSlide(true);
        
        selection = new UserMessageSelection(this, this);
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    	
   		// The extras are read on every resume, so the previews are filled again with the contact's
   		// name, age and birthday each time the screen comes back.
   		String familyName = getStringExtra("FamilyName");
   		String givenName = getStringExtra("GivenName");
   		String age = getStringExtra("Age");
   		String birthday = getStringExtra("Birthday");

		selection.setData(givenName, familyName, age, birthday);
    }
 

	@Override
	public void userMessageSelected(UserMessage message) {
		String name = message.getName();

		// The name is added to the launching intent itself, which is then passed back as the
		// result data together with any extras it already carried.
		Intent data = getIntent();
		data.putExtra(SELECTED_MESSAGE, name);
		setResult(RESULT_OK, data);
		
		finish();
	}
}
