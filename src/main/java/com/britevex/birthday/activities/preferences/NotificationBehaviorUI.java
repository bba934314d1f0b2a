/*
 * Shows the current notification behavior as a subtitle and, when the section is tapped, opens a
 * selection dialog identified by the id passed in. Any previous-format setting is converted before
 * the first load. onUpdated saves a changed behavior, shows its label in a toast and in the
 * subtitle, and recreates the active notifications.
 */
package com.britevex.birthday.activities.preferences;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;
import com.britevex.birthdayviewer.preferences.NotificationBehaviorPreference;
import com.britevex.birthdayviewer.preferences.NotificationBehaviorPreference.NotificationBehavior;
import com.britevex.notifications.Notifications;

public class NotificationBehaviorUI extends LocalUserInterface {
    TextView notificationBehavior;
    /**
     * Dialog id supplied by the owner; showBehaviorSelection passes it to showDialog.
     */
    protected int dialogID;
    
    public NotificationBehaviorUI(StartSubTask parent, int dialogID) {
        super(parent);
        this.dialogID = dialogID;
    }
    
    @Override
    public void onCreate() {
        // Conversion runs before the load so that the load reads the converted value.
        NotificationBehaviorPreference.convertPreviousSetting(getParent());
        NotificationBehavior behavior = NotificationBehaviorPreference.load(getParent());
        
        notificationBehavior = (TextView) getParent().findView(R.id.notificationBehavior);
        notificationBehavior.setText(getSubtitle(behavior));
        
        View section = getParent().findView(R.id.notificationBehaviorSection);
        section.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showBehaviorSelection();
            }
        });
    }
    
    /**
     * Maps each of the four known behaviors to its label; any other value, including null, gives
     * an empty string.
     */
    public String getSubtitle(NotificationBehavior behavior) {
        String result = "";
        if (behavior == NotificationBehavior.AUTO_CANCEL)
            result = getParent().getString(R.string.preferences_behavior_auto_cancel);
        else
        if (behavior == NotificationBehavior.MANUAL_CANCEL)
            result = getParent().getString(R.string.preferences_behavior_manual_cancel);
        else
        if (behavior == NotificationBehavior.PERMANENT)
            result = getParent().getString(R.string.preferences_behavior_permanent);
        else
        if (behavior == NotificationBehavior.PERMANENT_UNTIL_MANUALLY_REMOVED)
            result = getParent().getString(R.string.preferences_behavior_permanent_do_not_remove);

        return result;
    }
    
    public void showBehaviorSelection() {
        getParent().showDialog(dialogID);
    }  
    
    public void onUpdated(NotificationBehavior selectedBehavior) {
        NotificationBehavior previous = NotificationBehaviorPreference.load(getParent());
        // Picking the same behavior again does nothing: no save, no toast and no notification
        // rebuild.
        if (previous != selectedBehavior) {
            NotificationBehaviorPreference.save(getParent(), selectedBehavior);
            String text = getSubtitle(selectedBehavior);
            Toast.makeText(getParent(), text, Toast.LENGTH_SHORT).show();
            // The view is looked up again instead of reusing the field set in onCreate.
            notificationBehavior = (TextView) getParent().findView(R.id.notificationBehavior);
            notificationBehavior.setText(text);
            // Rebuilds the currently shown notifications after the new behavior is saved.
            Notifications.recreateActiveNotifications_v148(getParent());
        }
    }
}
