/*
 * Lets the user edit a prefilled Facebook message and then hands it to PostToWallActivity.
 * onCreate needs a non-empty Facebook_Uid extra and otherwise closes at once. The Message extra
 * prefills the text field, and onApply reads the edited text and passes it with the uid to the
 * posting activity.
 */
package com.britevex.fb.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.britevex.BirthdayBase.R;
import com.britevex.actionbar.CheckTextAndEnableApply;
import com.britevex.activities.DefaultResult;
import com.britevex.activities.StartSubTask;

/**
 * Activity that allows to edit the Facebook message before posting it.
 */
public class FacebookEditMessage  extends StartSubTask
{
    String defaultMessage;
    String facebookUid;
    String messageText;

    public static final String MESSAGE = "Message";


    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facebook_edit_message);

		setMenuResourceId(R.menu.menu_apply_cancel);
        setActionbarActions(ShowTitle.TITILE_HIDDEN,AppIcon.BACK);

        facebookUid = getStringExtra("Facebook_Uid","");
        if (facebookUid.length()==0)
        {
            // We need the Facebook user ID to post the message
            finish();
        }
        else
        {
            initEditMessage();
        }
    }

    private void initEditMessage()
    {
        defaultMessage = getStringExtra(MESSAGE,"");

        EditText message = (EditText) findView(R.id.message);
        // The listener is attached before setText, so it also sees the prefilled default text.
        message.addTextChangedListener(new CheckTextAndEnableApply(this));
        message.setText(defaultMessage);
    }

    @Override
    public void onApply()
    {
        EditText message = (EditText) findView(R.id.message);
        // Kept in a field because the anonymous DefaultResult reads it later, in initIntent, when
        // it builds the intent.
        messageText = message.getText().toString();

        Class<PostToWallActivity> sourceClass = PostToWallActivity.class;
        launchActivity(sourceClass, new DefaultResult(this)
        {
            @Override
            public void initIntent(Intent intent)
            {
                intent.putExtra("Facebook_Uid",facebookUid);
                intent.putExtra(MESSAGE,messageText);
            }

            // Empty override: a cancel from the posting activity does nothing here, and this
            // editor stays open.
            @Override
            public void resultCancel(Intent data)
            {
            }
        });

        useFadeInFadeOut();
    }

}
