/*
 * Lets the user add a generated friend to the local contacts from a settings section. A click
 * builds a contact with random given and family names and a random numeric uid, writes it through
 * WriteLocalContacts, shows a short toast naming it and requests a refresh.
 */
package com.britevex.fb.activities;

import android.view.View;
import android.widget.Toast;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;
import com.britevex.contacts.db.Refresh;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.StructuredName;
import com.britevex.contacts2.data.local.Friend;
import com.britevex.contacts2.storage.WriteLocalContacts;
import com.britevex.utils.RandomName;

import java.util.Random;

public class SetupFacebook_AddFriend extends LocalUserInterface {
    View section;

    public SetupFacebook_AddFriend(StartSubTask parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The click listener is wired here, so onCreate must run after the parent's layout holds
        // the addFriend view.
        section = getParent().findView(R.id.addFriend);
        section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddFriend();
            }
        });
    }

    public void onAddFriend() {
        Contact friend = createFriend();

        WriteLocalContacts wlc = new WriteLocalContacts(getParent());
        wlc.toDatabase(friend);

        String message = friend.getDisplayName()+" added";
        Toast.makeText(getParent(), message, Toast.LENGTH_SHORT).show();
        Refresh.requested();
    }

    private Contact createFriend() {
        Random rndNumbers = new Random();
        RandomName rnd = new RandomName();

        String givenName = rnd.generateName(8);
        String familyName = rnd.generateName(8);
        String displayName = givenName+" "+familyName;

        // The display name is the given and family names joined by one space, and every other name
        // part stays null.
        StructuredName name =  new StructuredName(displayName, familyName, givenName, null, null, null, null, null, null, null);

        Contact contact = new Contact(-1L, name);
        String uid = Long.toString(Math.abs(rndNumbers.nextLong()));
        Friend friend = new Friend(uid);
        // Because it is not new, the adapter's isNew badge stays hidden for it, and it counts as
        // selected from the start.
        friend.setNew(false);
        friend.setSelected(true);
        contact.setFriend(friend);

        return contact;
    }
}
