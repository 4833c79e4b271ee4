/*
 * Covers the app's notification paths under Robolectric: pushes handled by
 * MyFirebaseMessagingService, the message centre that stores and lists them, the device record
 * logged for a new push token, and the alarm and service started with the application.
 * Notifications are read back from the shadow NotificationManager by id: 10 for a push, 1 for the
 * daily reminder and 2 for the scheduled one. The screens they open are read from their content
 * PendingIntent. The last two tests trigger nothing themselves; they read what the application's
 * start already scheduled.
 */
package com.cytaro.zipfileextract.zipfilecompressor;

import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.idleUntil;
import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytaro.zipfileextract.zipfilecompressor.database.NoteDatabase;
import com.cytaro.zipfileextract.zipfilecompressor.message.MessageCenterActivity;
import com.cytaro.zipfileextract.zipfilecompressor.receiver.AlarmNotificationReceiver;
import com.cytaro.zipfileextract.zipfilecompressor.service.MyFirebaseMessagingService;
import com.cytaro.zipfileextract.zipfilecompressor.service.SchedulingService;
import com.cytaro.zipfileextract.zipfilecompressor.utils.NotificationHelper;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.MainActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Push messages and the message centre, the push token, the daily reminder and the scheduled notification. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Both fields are set per test instance, so they belong to the application Robolectric made
     * for that test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** NotificationHelper keeps the first application's manager, and every test has a new application. */
    @Before
    public void forgetNotificationHelper() throws Exception {
        // The null target marks instance as static; if the field is renamed, getDeclaredField
        // throws NoSuchFieldException and every test fails in setup.
        Field instance = NotificationHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The notes would outlive the test's application otherwise. */
    @After
    public void dropNotes() throws InterruptedException {
        // Notes are stored by AsyncTasks in order: wait for the last one before the database goes.
        CountDownLatch stored = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(stored::countDown);
        stored.await(5, TimeUnit.SECONDS);
        NoteDatabase.destroyInstance();
        // The singleton is dropped before the file note_database is deleted.
        app.deleteDatabase("note_database");
    }

    /**
     * Feeds a freshly created service one RemoteMessage with the given title and body and a single
     * data entry. It then returns the notification posted under id 10, or null when none was
     * posted.
     */
    private Notification push(String title, String body) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("sender", title, body, Collections.singletonMap("key", "value")));
        return shadowOf(manager).getNotification(10);
    }

    /**
     * Lists the short class names of the intents saved in the notification's PendingIntent, in
     * order. A push gives [.view.activity.MainActivity, .message.MessageCenterActivity], with
     * MainActivity below the centre.
     */
    private static String opens(Notification notification) {
        List<String> names = new ArrayList<>();
        for (Intent intent : shadowOf(notification.contentIntent).getSavedIntents()) names.add(intent.getComponent().getShortClassName());
        return names.toString();
    }

    private static ActivityController<MessageCenterActivity> open(Notification notification) {
        Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
        // The last saved intent is the screen that the tap brings to the front, so the centre is
        // started with it.
        return AppTestSupport.start(MessageCenterActivity.class, tap[tap.length - 1]);
    }

    @Test
    public void pushMessagePostsAStickyNotificationOpeningTheMessageCentreOverMainActivity() {
        Notification notification = push("Sale", "Half price");
        assertEquals("Sale", shadowOf(notification).getContentTitle());
        assertEquals("Half price", shadowOf(notification).getContentText());
        // FLAG_NO_CLEAR keeps the push from being cleared by the user.
        assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);
        assertEquals("[.view.activity.MainActivity, .message.MessageCenterActivity]", opens(notification));

        manager.cancelAll();
        // With no title and no body nothing is posted: id 10 stays empty, and after cancelAll the
        // manager holds no notification.
        assertNull(push(null, null));
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void messageCentreStoresEachOpenedMessageListsThemAllClearsThemAndGoesBackToMain() {
        // Turning the screen, or opening the centre with no message, stores nothing more.
        open(push("Sale", "Half price")).recreate();
        AppTestSupport.start(MessageCenterActivity.class, new Intent(app, MessageCenterActivity.class));
        MessageCenterActivity centre = open(push("News", "Version 2")).get();
        // Opening the centre from a push cancels notification 10.
        assertNull(shadowOf(manager).getNotification(10));
        RecyclerView list = centre.findViewById(R.id.recyclerView_list);
        // Rows come from the database later, so the list is polled for up to ten seconds.
        idleUntil(() -> list.getChildCount() == 2, 10000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.txt_title)).getText() + "/"
                    + ((TextView) row.findViewById(R.id.txt_description)).getText());
        }
        // Rows are newest first. Each row shows the body in txt_title and the title in
        // txt_description, so the News push reads Version 2/News.
        assertEquals("[Version 2/News, Half price/Sale]", rows.toString());
        ViewGroup ads = centre.findViewById(R.id.rlAds);
        assertEquals(View.VISIBLE, ads.getVisibility());
        // Online, the ad area is shown but holds no view.
        assertEquals(0, ads.getChildCount());

        // img_all_note deletes every stored message, so the list drains to zero rows.
        centre.findViewById(R.id.img_all_note).performClick();
        idleUntil(() -> list.getChildCount() == 0, 5000);
        centre.findViewById(R.id.back_btn).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
    }

    @Test
    public void offlineTheMessageCentreHidesItsAdArea() {
        // Setting the active network to null is how the test makes the device offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, open(push("Sale", "Half price")).get().findViewById(R.id.rlAds).getVisibility());
    }

    /**
     * True when any line logged under tag contains text.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void newTokenBuildsTheDeviceRecordAndConnectsToTheInstallReferrerService() {
        // The ANDROID_ID put here comes back as deviceId in the logged record.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        // Makes every level of the InstallReferrerClient tag loggable so that its messages can be
        // checked.
        ShadowLog.setLoggable("InstallReferrerClient", Log.VERBOSE);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("token-1");
        // The record leaves appId, appVersion, type and flag null, and sets the package, the token
        // and status Install.
        assertTrue(logged("MyFirebaseMsgService", "deviceId='device-42', appId='null', appPackage='" + app.getPackageName()
                + "', fcmToken='token-1', appVersion='null', type='null', flag='null', status='Install'"));
        // No Play Store: the listener hears "service unavailable" and nothing is bound.
        assertTrue(logged("InstallReferrerClient", "Install Referrer service unavailable on device."));
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());

        // The next lines make the referrer service resolvable, install its package and answer its
        // bind with a Binder, so the second token's connection succeeds.
        ComponentName referrer = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(referrer);
        ResolveInfo found = new ResolveInfo();
        found.serviceInfo = new ServiceInfo();
        found.serviceInfo.packageName = referrer.getPackageName();
        found.serviceInfo.name = referrer.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, found);
        PackageInfo store = new PackageInfo();
        store.packageName = referrer.getPackageName();
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, referrer, new Binder());
        service.onNewToken("token-2");
        // The connection is reported later, so the log is polled for up to five seconds.
        idleUntil(() -> logged("InstallReferrerClient", "Install Referrer service connected."), 5000);
        // Nothing is read from it, so the connection is ended again.
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void theStartSchedulesTheDailyReminderWhichPostsANotificationOpeningSplash() {
        // The alarm was set when the application started: it is RTC, repeats once a day and fires
        // a broadcast to AlarmNotificationReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        assertEquals(AlarmNotificationReceiver.class.getName(), fired.getComponent().getClassName());

        // Calling onReceive with the saved intent does what the alarm would, posting notification
        // 1, which opens only SplashActivity.
        new AlarmNotificationReceiver().onReceive(app, fired);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Zip & Unzip file easily", shadowOf(notification).getContentText());
        assertEquals("[.view.activity.SplashActivity]", opens(notification));
    }

    @Test
    public void theStartRunsTheSchedulingServiceWhichPostsItsIndexNotificationOpeningMain() {
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SchedulingService.class.getName(), started.getComponent().getClassName());
        // startCommand passes flags 0 and start id 1; the notification appears later, so id 2 is
        // polled for up to five seconds.
        Robolectric.buildService(SchedulingService.class, started).create().startCommand(0, 1);
        idleUntil(() -> shadowOf(manager).getNotification(2) != null, 5000);
        Notification notification = shadowOf(manager).getNotification(2);
        assertEquals("index = 2", shadowOf(notification).getContentText());
        assertEquals("[.view.activity.MainActivity]", opens(notification));
        // CLEAR_TOP with SINGLE_TOP makes the tap bring back an existing MainActivity instead of
        // stacking another one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                shadowOf(notification.contentIntent).getSavedIntent().getFlags());
    }
}
