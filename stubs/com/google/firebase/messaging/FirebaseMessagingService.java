// Stand-in for Firebase Cloud Messaging's service base class: no push server reaches it, so the callbacks run
// only when a caller (a test) hands them a RemoteMessage or a token.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** Override to handle a message that reached the app. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Override to handle a new registration token. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
