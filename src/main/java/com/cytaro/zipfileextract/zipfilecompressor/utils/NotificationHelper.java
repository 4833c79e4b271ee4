/*
 * Process-wide singleton that posts and cancels the app's message notification. getInstance caches
 * a NotificationManager from the application context on its first call. showMessageNotification
 * posts under id 10, and MessageCenterActivity cancels that id when opened.
 */
package com.cytaro.zipfileextract.zipfilecompressor.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.message.MessageCenterActivity;

public class NotificationHelper {
    private static NotificationHelper instance = null;
    private static NotificationManager notificationManager;

    private NotificationHelper() { }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static NotificationHelper getInstance(Context context) {
        if(instance == null) {
            instance = new NotificationHelper();
            notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return instance;
    }

    public void showMessageNotification(Context context,String title, String body) {
        Intent notificationIntent = new Intent(context, MessageCenterActivity.class);
        notificationIntent.putExtra("smsMsg", title);
        notificationIntent.putExtra("smsAddress", body);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Puts the message screen's declared parent (MainActivity) under it, so back navigation
        // leads there.
        stackBuilder.addParentStack(MessageCenterActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps a single PendingIntent whose extras are
        // replaced by the newest message.
        PendingIntent mNotificationPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        // Create the notification builder
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_mail)
                .setContentTitle(title)
                .setContentText(body)
                .setOngoing(true)
                .setContentIntent(mNotificationPendingIntent);

        Notification notification = mBuilder.build();
        // FLAG_NO_CLEAR, together with setOngoing, stops swipe and clear-all from removing the
        // notification, so cancelNotification(10) is the way to remove it.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // The fixed id 10 means each new message replaces the one shown.
        notificationManager.notify(10, notification);
    }

    public void cancelNotification(int notificationId){
        // Cancelling an id with nothing posted has no effect.
        notificationManager.cancel(notificationId);
    }
}
