/*
 * Receives Firebase Cloud Messaging callbacks. A message carrying a notification payload is shown
 * through NotificationHelper as the ongoing message notification that opens MessageCenterActivity;
 * a data-only message is only logged by sender. A new registration token leads to a
 * DeviceMobileApp record built from the package name, the Android ID, the token and the status
 * "Install". That record is logged after an install-referrer connection is started.
 */
package com.cytaro.zipfileextract.zipfilecompressor.service;

import android.provider.Settings;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cytaro.zipfileextract.zipfilecompressor.sdk.DeviceMobileApp;
import com.cytaro.zipfileextract.zipfilecompressor.utils.NotificationHelper;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // Title and body go to the helper, which always posts under id 10, so a newer message
            // replaces the one on screen.
            NotificationHelper.getInstance(getApplicationContext()).showMessageNotification(
                    getApplicationContext(),
                    remoteMessage.getNotification().getTitle(),
                    remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Called with the refreshed registration token.
     */
    @Override
    public void onNewToken(String token) {
        // FCM calls onNewToken when the app's token is first issued or later replaced.
        Log.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }


    private void sendRegistrationToServer(String token) {
        // The Settings.Secure ANDROID_ID becomes the record's deviceId.
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        DeviceMobileApp deviceMobileApp = new DeviceMobileApp();
        deviceMobileApp.setAppPackage(getApplicationContext().getPackageName());
        deviceMobileApp.setDeviceId(android_id);
        Log.e(TAG, android_id);
        deviceMobileApp.setFcmToken(token);
        deviceMobileApp.setStatus("Install");

        // startConnection returns at once; the listener below is called later, when binding to the
        // Play Store referrer service succeeds or fails.
        final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int errorCode) {
                // Nothing is read from the referrer, so a connection that was set up ends here.
                if (errorCode == InstallReferrerClient.InstallReferrerResponse.OK)
                    referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {

            }
        });

        // Logs the record as built above; the referrer callback does not change it.
        Log.d(TAG, deviceMobileApp.toString());
    }
}
