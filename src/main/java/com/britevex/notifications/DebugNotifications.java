/*
 * Declares hooks that fire a notification for an event on demand: an early warning, the event
 * itself, or the no-notification case. It also declares a low-level sender that takes the id,
 * texts, time, icons and the auto-cancel and ongoing flags directly.
 */
package com.britevex.notifications;

import android.graphics.Bitmap;

import com.britevex.contacts.EventInfo;

/**
 * Use this to test and debug the notifications.
 */


public interface DebugNotifications {
    void earlyWarningNotification(EventInfo event);
    void eventNotification(EventInfo event);
    void NoNotification(EventInfo event);
    void sendNotificationInternal(int notificationId, String ticker, String contentTitle, String contentText,String bigText,
                                  String summaryText, String infoText, long when, int smallIcon, Bitmap largeIcon, boolean autoCancel, boolean ongoing);

}
