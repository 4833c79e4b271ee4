/*
 * Answers any broadcast it receives by posting a fixed notification that opens SplashActivity when
 * tapped.
 */
package com.cytaro.zipfileextract.zipfilecompressor.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.SplashActivity;

public class AlarmNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Request code 0 with FLAG_ONE_SHOT makes the tap intent usable once; after it fires, the
        // system discards it.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class), PendingIntent.FLAG_ONE_SHOT);
        // setAutoCancel removes the notification once it is tapped.
        builder.setAutoCancel(true).setDefaults(NotificationCompat.DEFAULT_ALL).setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Message")
                .setContentIntent(contentIntent)
                .setContentText("Zip & Unzip file easily")
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                .setContentInfo("Info");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 is fixed, so each new broadcast replaces the previous notification instead of
        // adding another.
        notificationManager.notify(1, builder.build());
    }
}
