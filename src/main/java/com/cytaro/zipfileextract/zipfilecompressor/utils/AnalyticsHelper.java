/*
 * Static wrapper around FirebaseAnalytics. init must run before logEvent, because analytics is
 * null until then. Each event is sent with a bundle whose single parameter has the event name as
 * both key and value.
 */
package com.cytaro.zipfileextract.zipfilecompressor.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

    public static String purchaseEventName = "purchaseAndroid";

    public static FirebaseAnalytics analytics;

    public static void init(Context context){
        analytics = FirebaseAnalytics.getInstance(context);
    }


    public static void logEvent(String eventName){
        Bundle bundle = new Bundle();
        bundle.putString(eventName, eventName);
        analytics.logEvent(eventName, bundle);

    }
}
