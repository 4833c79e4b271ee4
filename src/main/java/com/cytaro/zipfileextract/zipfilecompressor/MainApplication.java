package com.cytaro.zipfileextract.zipfilecompressor;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cytaro.zipfileextract.zipfilecompressor.receiver.AlarmNotificationReceiver;
import com.cytaro.zipfileextract.zipfilecompressor.service.SchedulingService;
import com.cytaro.zipfileextract.zipfilecompressor.utils.AnalyticsHelper;
import com.cytaro.zipfileextract.zipfilecompressor.utils.SettingsUtils;
import com.cytaro.zipfileextract.zipfilecompressor.utils.VipPreferences;
import com.google.firebase.FirebaseApp;

public class MainApplication extends Application {

    /**
     * True only for a VIP user: loaded from the flag stored after a purchase, refreshed by the splash
     * screen's inventory query.
     */
    public static boolean prefEnabled;
    public static VipPreferences prefManager;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        AnalyticsHelper.init(this);
        prefManager = new VipPreferences(this);
        prefEnabled = prefManager.isVipAccount();
        SettingsUtils.init(this);

        // Daily reminder notification, and the scheduled notification (type 2: an id apart from the
        // reminder's 1).
        PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmNotificationReceiver.class), 0);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, reminder);
        startService(new Intent(this, SchedulingService.class).putExtra("type", 2));
    }
}
