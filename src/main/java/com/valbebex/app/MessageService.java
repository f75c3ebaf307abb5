/*
 * Handles Firebase messaging callbacks: a new registration token is logged and kept in a static
 * field, and notification messages have their title and body logged and passed to
 * FcmHelper.sendNotification.
 */
package com.valbebex.app;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.log.AdLog;

import app.fcm.FcmHelper;

public class MessageService extends FirebaseMessagingService {

    private static final String logTag = "FcmService";
    /**
     * Shared by all instances; null until onNewToken or setToken stores a value.
     */
    private static String token;
    public static void setToken(String token) {
        MessageService.token = token;
    }

    @Override
    public void onNewToken(String token) {
        AdLog.log(logTag, "Refreshed token: " + token);
        setToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        final RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Messages without a notification part are dropped here; title and body may still be null
        // and are passed on as is.
        if (notification != null) {
            String title = notification.getTitle();
            String body = notification.getBody();

            AdLog.log(logTag, "Message Notification title: " + title + ", body: " + body);

            FcmHelper.sendNotification(title, body);
        }
    }

    @Override
    public void onDeletedMessages() {
        AdLog.log(logTag, "onDeletedMessages...");
    }
}
