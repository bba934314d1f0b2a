/*
 * Edits an existing message template or creates a new one, and returns RESULT_OK only after Apply
 * stores it. The working copy tempMessage comes from the last non-configuration instance if the
 * activity was recreated. Otherwise it comes from the manager in edit mode, looked up by the name
 * passed in SELECTED_MESSAGE, or starts as a blank message. onResume builds the text fields from
 * it once, attaches the duplicate-name watcher, and wires buttons that append placeholders to the
 * message text.
 */
package com.britevex.birthday.messaging;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;
import com.britevex.utils.TextUtils;

public class EditMessageActivity extends StartSubTask {
	protected static final String CURRENT_STATE = "CURRENT_STATE";

	public static final String SELECTED_MESSAGE = "SELECTED_MESSAGE";
	public static final String EDIT_MODE = "EDIT_MODE";

	boolean isEditMode = true;
	UserMessage tempMessage;
	EditText nameTextArea;
	EditText messageTextArea;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_message_edit);
        setMenuResourceId(R.menu.menu_apply_cancel);
        setActionbarActions(ActionbarActions.ShowTitle.TITLE_HIDDEN, ActionbarActions.AppIcon.BACK);
   		setUseFadeOutInsteadOfSlide(true);

   		// Cancelled is the default result, so leaving by Back or by an early finish reports no
   		// change.
   		setResult(RESULT_CANCELED);
   		
        Object o = getLastNonConfigurationInstance();
        if (o != null)
        	tempMessage = (UserMessage) o;
        
        isEditMode = getIntent().getBooleanExtra(EDIT_MODE, false);

        initTempMessage();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
    	// The fields are set up only on the first resume; doing it again would add a second name
    	// watcher to the same field.
    	if (nameTextArea == null) initMessageGui();
		initTemplateButtons();
	}

	private void initTempMessage() {
        if (tempMessage==null) {
        	if (isEditMode==true) {
    			UserMessageManager userMessageManager = UserMessageManager.getInstance(this);
    			String selectedMessage = getIntent().getStringExtra(SELECTED_MESSAGE);
    			tempMessage = userMessageManager.get(selectedMessage);
        	} else tempMessage = new UserMessage("", "");
        }
	}
    
    @Override
    public Object onRetainNonConfigurationInstance() {
        // Copies the text currently typed into the working copy so it survives the recreation and
        // reappears in initMessageGui.
        if (tempMessage != null) {
        	tempMessage.setName(nameTextArea.getText().toString());
        	tempMessage.setMessage(messageTextArea.getText().toString());
        }

    	return tempMessage;
    }

    protected void initMessageGui() {
    	nameTextArea = (EditText) findViewById(R.id.EditHeading);
        messageTextArea = (EditText) findViewById(R.id.EditMessage);

        String name = "";
        if (tempMessage!=null) name = tempMessage.getName();
        String message = "";
        if (tempMessage!=null) message = tempMessage.getMessage();
        
        String currentName = null;
        if (isEditMode==true) currentName = name;
        // The watcher is attached before setText, so filling in the name fires it and sets Apply's
        // visibility for the loaded name at once. In add mode currentName is null, so every
        // existing name counts as taken.
        nameTextArea.addTextChangedListener(new CheckNameAndEnableApply(this, currentName));

        nameTextArea.setText(name);
        messageTextArea.setText(message);
    }


    protected void initTemplateButtons() {
        Button addVorname = (Button) findViewById(R.id.addGiven);
        Button addNachname = (Button) findViewById(R.id.addFamily);
        Button addAge = (Button) findViewById(R.id.addAge);
        Button addDate = (Button) findViewById(R.id.addDate);
        if (addVorname!=null && addNachname!=null && addAge!=null && addDate!=null) {
        	addVorname.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addTemplate("${GivenName}");
				}
        	});
        	addNachname.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addTemplate("${FamilyName}");
				}
        	});
        	addAge.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addTemplate("${Age}");
				}
        	});
        	addDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addTemplate("${Date}");
				}
        	});
        }
    }
    
    protected void addTemplate(String nameTemplate) {
    	if (messageTextArea!=null) {
    		String textFieldText = messageTextArea.getText().toString();
    		String text = "";
    		// A space is added unless the text already ends with one: "Hi" plus ${Age} gives "Hi
    		// ${Age}", and an empty field gives " ${Age}".
    		if (!textFieldText.endsWith(" ")) text = text + " ";
    		text = text + nameTemplate;
    		messageTextArea.append(text);
    	}
    }

	@Override
	public void onApply() {
    	if (nameTextArea!=null && messageTextArea!=null && tempMessage!=null) {
    		// If any view or the working copy is missing, the else branch finishes with the
    		// default cancelled result.
    		String name = TextUtils.capitalize(nameTextArea.getText().toString());
    		String message = messageTextArea.getText().toString();
    		UserMessageManager userMessageManager = UserMessageManager.getInstance(this);

    		// In edit mode the stored message is looked up again by the original name from the
    		// intent and updated in place. If it is no longer there, a new message is added
    		// instead.
    		if (isEditMode==true) {
    			String selectedMessage = getIntent().getStringExtra(SELECTED_MESSAGE);
    			UserMessage m = userMessageManager.get(selectedMessage);
    			if (m!=null) {
    				m.setName(name);
    				m.setMessage(message);
    			} else {
    				m = new UserMessage(name, message);
    				userMessageManager.add(m);
    			}
    		} else {
    			UserMessage m = new UserMessage(name, message);
    			userMessageManager.add(m);
    		}
    		
    		userMessageManager.store(this);
    		setResult(RESULT_OK);
        	finish();
    	} else finish();
	}
}
