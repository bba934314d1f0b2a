/*
 * Fills the header of a contact details screen with the name, the next event's date and type, and
 * optionally a photo. onCreate uses the ContactToIntent data given at construction. When the photo
 * preference is on, it also starts a ReadPhotoTask that loads the photo into the image view.
 * onContactUpdated later replaces the texts from a full Contact, formatting the next event through
 * InitEventForContact. getEvent and getType are static, so any MockedFragmentActivity can find the
 * same two text views.
 */
package com.britevex.contacts.activities;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.contacts.ShowPhotoPreference;
import com.britevex.contacts.data.InitEventForContact;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactToIntent;
import com.britevex.contacts2.container.InitEventForContactInterface;
import com.britevex.contacts2.data.Event;
import com.britevex.contacts2.tasks.ReadPhotoTask;

public class ContactHeading extends LocalFragment {
    ReadPhotoTask task;
    ContactToIntent contactData;

    public ContactHeading(MockedFragmentActivity parent, ContactToIntent contactData) {
        super(parent);

        this.contactData = contactData;
    }

    @Override
    public void onCreate() {
        TextView name = (TextView) getParent().findView(R.id.name);
        ImageView photoPreview=(ImageView) getParent().findView(R.id.photo);

        TextView event = getEvent(this.getParent());
        TextView type = getType(this.getParent());

        // The name view decides whether this screen has a header at all; the event, type and photo
        // views are then used without checks.
        if (name!=null) {
            name.setText(contactData.getDisplayName());
            event.setText(contactData.getNextEvent());
            type.setText(contactData.getNextEventType());

            boolean showPhoto = ShowPhotoPreference.load(getParent());
            photoPreview.setVisibility(showPhoto?View.VISIBLE:View.GONE);

            if (showPhoto) {
                // The task is kept in a field, and the photo is read with the activity as its
                // context.
                task = new ReadPhotoTask(photoPreview,contactData);
                task.executeTask(new Context[]{getParent()});
            }
        }
    }

    public void onContactUpdated(Contact contact) {
        TextView name = (TextView) getParent().findView(R.id.name);

        TextView event = getEvent(this.getParent());
        TextView type = getType(this.getParent());
        // The texts are blanked first, so a null contact leaves the event and type empty but keeps
        // the old name.
        event.setText("");
        type.setText("");

        if (contact!=null) {
            name.setText(contact.getDisplayName());
            Event nextEvent = contact.getNextEvent();
            InitEventForContactInterface initEvent = new InitEventForContact(getParent());
            // The date text and the type text both come from the same next event, through one
            // InitEventForContact.
            String eventText = initEvent.getHumandReadableDate(nextEvent);
            String typeText = initEvent.getEventType(nextEvent);
            event.setText(eventText);
            type.setText(typeText);
        }
    }

    public static TextView getEvent(MockedFragmentActivity parent) {
        TextView event = (TextView) parent.findView(R.id.event);
        return event;
    }

    public static TextView getType(MockedFragmentActivity parent) {
        TextView type = (TextView) parent.findView(R.id.type);
        return type;
    }
}
