/*
 * Shows a notifications section on the contact details screen while active notifications exist for
 * the contact, and lets the user clear them with one button. checkIfNotificationsPending loads the
 * active entries into the notifications field and sets the section's visibility.
 * removeNotifications passes that same list to NotificationInfos for removal, then hides the
 * section and empties the list. So checkIfNotificationsPending has to run before the button is
 * used.
 */
package com.britevex.contacts.activities;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.contacts2.data.local.NotificationInfo;
import com.britevex.contacts2.storage.local.db.LocalContactDatabase;
import com.britevex.contacts2.storage.local.db.NotificationInfos;

import java.util.ArrayList;

public class ContactDetailsNotifications extends LocalFragment {
    View notificationSection;
    ArrayList<NotificationInfo> notifications;

    public ContactDetailsNotifications(MockedFragmentActivity parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        this.notificationSection = getParent().findViewById(R.id.SectionNotifications);
        // Hidden until a pending check finds entries.
        this.notificationSection.setVisibility(View.GONE);

        Button removeNotifications = (Button) getParent().findView(R.id.removeNotifications);
        removeNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeNotifications();
            }
        });
    }

    /**
     * The caller supplies an open database; this method does not close it.
     */
    public void checkIfNotificationsPending(SQLiteDatabase db, long localContactId, String lookupKey) {
        notifications = NotificationInfos.getAllActive(db, localContactId, lookupKey);

        boolean hasNotifications = (notifications.size() > 0);
        notificationSection.setVisibility(hasNotifications?View.VISIBLE:View.GONE);
    }

    public void removeNotifications() {
        LocalContactDatabase ldb = new LocalContactDatabase();
        SQLiteDatabase db = ldb.openDB(getParent());
        NotificationInfos.removeNotifications(this.getParent(), db, notifications);
        ldb.close();

        notificationSection.setVisibility(View.GONE);
        // Cleared after the database call, so a second click passes an empty list.
        notifications.clear();
    }
}
