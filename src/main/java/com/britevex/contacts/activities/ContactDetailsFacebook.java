/*
 * Shows the social-network section only when the loaded contact has a linked friend. It wires one
 * button to open the friend's profile and another to start a wall post. The last contact given to
 * onContactUpdated is kept so the click handler can read it later.
 */
package com.britevex.contacts.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.contacts.data.InitEventForContact;
import com.britevex.contacts2.Contact;
import com.britevex.fb.OpenFacebookOnClickListener;
import com.britevex.fb.activities.PostToWallWorkflow;

public class ContactDetailsFacebook extends LocalFragment {
	Contact contact = null;
	
	public ContactDetailsFacebook(MockedFragmentActivity parent) {
        super(parent);
    }

	@Override
	public void onCreate() {
	}
    
    public void onContactUpdated(Contact contact) {
    	// The contact is stored for the click handler, which runs later.
    	this.contact = contact;
		boolean hasFacebook = (contact != null && contact.hasFriend());
		int visible = hasFacebook ? View.VISIBLE: View.GONE;

		LinearLayout facebookLayout = (LinearLayout) getParent().findView(R.id.SectionFacebook);
		facebookLayout.setVisibility(visible);

		// Listeners are attached only when a friend exists. While the section is hidden, the
		// buttons keep whatever listeners they had before.
		if (hasFacebook) {
			Button visitFriend = (Button)getParent().findView(R.id.VisitFriend);
			visitFriend.setOnClickListener(new OpenFacebookOnClickListener(contact.getFriend()));
	        Button postToWall = (Button)getParent().findView(R.id.PostMessage);
	        postToWall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					postToWallFromMe();
				}
			});
		}
    }
    
    protected void postToWallFromMe() {
    	// The check is repeated because the stored contact can have changed between the moment the
    	// listener was set and the click.
    	if (contact != null && contact.hasFriend()) {
  	        InitEventForContact iefcd = new InitEventForContact(getParent());
  			String age = iefcd.getAge(contact.getNextEvent());
  			String nextDate = iefcd.getHumandReadableDate(contact.getNextEvent());
  			
    		// The post workflow receives the friend's uid, the contact's names, and the age and
    		// date of the next event as string extras.
    		Intent i = new Intent(getParent(),PostToWallWorkflow.class);
    		i.putExtra("Facebook_Uid", contact.getFriend().getUid());
    		i.putExtra("GivenName", contact.getGivenName());
    		i.putExtra("FamilyName", contact.getFamilyName());
    		i.putExtra("Age",age);
    		i.putExtra("Birthday",nextDate);
    		getParent().startActivity(i);
    	}
	}

	public void hideSection() {
		LinearLayout layout = (LinearLayout) getParent().findView(R.id.SectionFacebook);
		layout.setVisibility(View.GONE);
	}

}
