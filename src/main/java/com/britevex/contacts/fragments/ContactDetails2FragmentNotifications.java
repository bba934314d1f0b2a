/*
 * Shows whether the contact has notifications and lets the user remove them. A contact update
 * hides the section and starts a NotificationsLoader. onNotificationsDetermined stores the
 * returned list and shows the heading and remove button when the list is not empty. With debug
 * settings enabled, it also lists the request codes. The remove button passes the stored list to
 * ContactsUpdater.remove between a ContactsUpdateTask prepare and finish, then clears the list and
 * hides the section.
 */
package com.britevex.contacts.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a.a.h;
import com.britevex.contacts.events.ContactUpdatedEvent;
import com.britevex.contacts.events.NotificationsDeterminedEvent;
import com.britevex.contacts.tasks.NotificationsLoader;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.notifications.NotificationItem;
import com.britevex.contacts2.storage.tables.notifications.ContactsUpdateTask;
import com.britevex.contacts2.storage.tables.notifications.ContactsUpdater;
import com.britevex.debug.DebugSettings;
import com.britevex.resources.AppResources;
import com.britevex.standardfragments.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ContactDetails2FragmentNotifications extends BaseFragment {

    Contact                  contact             = null;
    /**
     * Replaced as a whole by each determined event; removeNotifications empties it.
     */
    List<NotificationItem> notifications       = new ArrayList<>();

    View                   notificationsHeadingView = null;
    View                   removeNotificationsView  = null;
    View                   debugInformationView    = null;
    TextView               requestCodesText     = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(AppResources.LayoutIds.fragment_contact_details2_notifications, container, false);

        notificationsHeadingView = result.findViewById(AppResources.WidgetIds.notificationsHeading);
        removeNotificationsView  = result.findViewById(AppResources.WidgetIds.removeNotifications);
        debugInformationView    = result.findViewById(AppResources.WidgetIds.debugInformation);
        requestCodesText = (TextView) result.findViewById(AppResources.WidgetIds.notificationRequestCodes);
        removeNotificationsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeNotifications();
            }
        });
        // Starts hidden until notifications for a contact are known.
        hideNotifications();
        return result;
    }

    @h
    public void onContactUpdated(ContactUpdatedEvent event) {
        contact = event.getContact();
        hideNotifications();
        new NotificationsLoader(getApplicationContext(), contact).execute();
    }

    @h
    public void onNotificationsDetermined(NotificationsDeterminedEvent event) {
        notifications = event.getNotifications();
        showNotifications();
    }

    public void showNotifications() {
        if (contact!=null) {
            // An empty list leaves the section hidden as hideNotifications left it.
            boolean valid = !notifications.isEmpty();
            if (valid) {
                notificationsHeadingView.setVisibility(View.VISIBLE);
                removeNotificationsView.setVisibility(View.VISIBLE);

                // The debug area appears only when debug settings are on; otherwise it stays
                // hidden.
                if (DebugSettings.isEnabled(getActivity())) {
                    debugInformationView.setVisibility(View.VISIBLE);

                    String requestCodeString = "";
                    for (NotificationItem item:notifications) {
                        // Each code is followed by a separator, so codes 3 and 7 give "3, 7, ".
                        requestCodeString += Integer.toString(item.getRequestCode())+", ";
                    }
                    requestCodesText.setText(requestCodeString);
                }
            }
        }
    }

    protected void hideNotifications() {
        notificationsHeadingView.setVisibility(View.GONE);
        removeNotificationsView.setVisibility(View.GONE);
        debugInformationView.setVisibility(View.GONE);
    }

    public void removeNotifications() {
        Context context = getContext();
        ContactsUpdateTask updateTask = new ContactsUpdateTask();
        // The value returned by prepare is handed to remove, and finish runs after the removal, so
        // the three calls must stay in this order.
        ContactsUpdater.remove(context, updateTask.prepare(context), notifications);
        updateTask.finish();
        
        // Clearing the list means a second tap, before new notifications arrive, passes an empty
        // list.
        notifications.clear();
        hideNotifications();

    }
}
