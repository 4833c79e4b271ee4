// Stand-in for Google Play's billing service behind IInAppBillingService: nothing is owned and no purchase
// completes, unless a test itself has given one with givePurchase.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingServiceStandIn extends IInAppBillingService.Stub {

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private static class Given {
        String sku, orderId, developerPayload, purchaseToken;
        long purchaseTime;
    }

    // Tests give purchases on their own thread while the app's billing helper reads them on another.
    private static final List<Given> given = new CopyOnWriteArrayList<>();

    private final Context context;

    /** The context only makes the buy intents. */
    public BillingServiceStandIn(Context context) {
        this.context = context;
    }

    /** Tests only: from now on sku can be bought, and is then listed as owned. */
    public static void givePurchase(String sku, String orderId, String developerPayload) {
        Given purchase = new Given();
        purchase.sku = sku;
        purchase.orderId = orderId;
        purchase.developerPayload = developerPayload;
        purchase.purchaseToken = UUID.randomUUID().toString();
        purchase.purchaseTime = System.currentTimeMillis();
        given.add(purchase);
    }

    /** Tests only: forget every given purchase. */
    public static void reset() {
        given.clear();
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Answers from the API version alone, where Play also checks whether the given type of
        // product is supported.
        return apiVersion >= 3 ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        // No store is reachable, so no product has details.
        Bundle result = response(RESULT_OK);
        // Always empty, where Play lists details for each SKU asked for.
        result.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
        return result;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                            String developerPayload) {
        Given purchase = find(sku);
        // A SKU no test has given ends as a cancel, where Play would show its purchase screen.
        if (purchase == null) return response(RESULT_USER_CANCELED);
        // The intent carries what the purchase screen would hand back as its result data.
        Intent data = new Intent()
                .putExtra("RESPONSE_CODE", RESULT_OK)
                .putExtra("INAPP_PURCHASE_DATA", json(purchase, packageName))
                .putExtra("INAPP_DATA_SIGNATURE", "");
        Bundle result = response(RESULT_OK);
        result.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, data,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>(), purchases = new ArrayList<>(), signatures = new ArrayList<>();
        // continuationToken is ignored and none is returned, and only inapp lists anything, where
        // Play pages long lists and lists subs too.
        if ("inapp".equals(type)) {
            for (Given purchase : given) {
                skus.add(purchase.sku);
                purchases.add(json(purchase, packageName));
                // Empty, where Play gives a signature of each purchase's data.
                signatures.add("");
            }
        }
        Bundle result = response(RESULT_OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (Given purchase : given) {
            if (purchase.purchaseToken.equals(purchaseToken)) {
                given.remove(purchase);
                return RESULT_OK;
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }

    private static Given find(String sku) {
        for (Given purchase : given) {
            if (purchase.sku.equals(sku)) return purchase;
        }
        return null;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    private static String json(Given purchase, String packageName) {
        JsonObject json = new JsonObject();
        json.addProperty("orderId", purchase.orderId);
        json.addProperty("packageName", packageName);
        json.addProperty("productId", purchase.sku);
        json.addProperty("purchaseTime", purchase.purchaseTime);
        json.addProperty("purchaseState", 0);
        json.addProperty("developerPayload", purchase.developerPayload);
        json.addProperty("purchaseToken", purchase.purchaseToken);
        return json.toString();
    }
}
