/*
 * IntentService that, for each start intent, posts a notification numbered and labelled by the
 * intent's "type" extra; tapping it brings MainActivity forward. Intents are handled one at a time
 * on a worker thread.
 */
package com.cytaro.zipfileextract.zipfilecompressor.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.MainActivity;

public class SchedulingService extends IntentService {

    public SchedulingService() {
        super(SchedulingService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Defaults to 0 when the extra is missing. The value is both shown in the text and used as
        // the notification id.
        int index = intent.getIntExtra("type", 0);

        Intent backToApp = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are closed, and because
        // it is then on top it gets onNewIntent instead of being recreated.
        backToApp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The current time, cast to int, serves as the request code, so each call makes its own
        // PendingIntent rather than updating an earlier one.
        PendingIntent contentIntent = PendingIntent.getActivity(this,
                (int) System.currentTimeMillis(), backToApp, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("index = " + index)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setAutoCancel(true)
                .setPriority(6)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setContentIntent(contentIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A later intent with the same type replaces the earlier notification.
        notificationManager.notify(index, builder.build());
    }
}
