/*
 * Wraps the Play Store in-app billing service at API version 3. startSetup binds the service and
 * stores it in the shared service field, and queryInventoryAsync and launchPurchaseFlow then call
 * through that field. Setup results arrive in the ServiceConnection callback, and inventory
 * queries run on a new thread and post their result to the main looper. A purchase takes two
 * steps: launchPurchaseFlow records the request code and listener, and the activity must pass its
 * onActivityResult to handleActivityResult, which parses the returned JSON and reports once.
 */
package com.cytaro.zipfileextract.zipfilecompressor.utils.purchase;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

/**
 * In-app billing (Play Billing v3) over IInAppBillingService, in the style of Google's IabHelper.
 * Signatures are not verified here: callers check the developer payload and order id themselves.
 */
public class BillingHelper {

    /**
     * Fallback response codes used when the service gives none; 0 means OK everywhere in this
     * class.
     */
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ERROR = 6;

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(BillingResult result);
    }

    public interface OnInventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface PurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    private final Context context;
    /**
     * Bound to the main looper, so inventory listeners run on the UI thread whichever thread
     * started the query.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when the service connects and supports in-app items, and cleared on disconnect or
     * unsupported setup; launchPurchaseFlow treats null as billing unavailable.
     */
    private IInAppBillingService service;
    private boolean debugLogging;
    /**
     * purchaseRequestCode and purchaseListener describe the single pending purchase flow. A new
     * launch overwrites them, and handleActivityResult clears the listener so each result is
     * reported only once.
     */
    private int purchaseRequestCode;
    private PurchaseFinishedListener purchaseListener;

    public BillingHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    public void setDebugMode(boolean enable) {
        enableDebugLogging(enable);
    }

    private void logDebug(String message) {
        if (debugLogging) {
            Log.d("BillingHelper", message);
        }
    }

    /**
     * Adapter overload that wraps the older listener type and forwards the same result to it.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        startSetup(new OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                listener.onIabSetupFinished(result);
            }
        });
    }

    /**
     * Binds the Play Store's billing service; succeeds when it supports in-app items (API 3).
     */
    public void startSetup(final OnSetupFinishedListener listener) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                // Starts as unavailable, so a null interface and a RemoteException both end in a
                // failed setup.
                int response = BILLING_UNAVAILABLE;
                try {
                    if (service != null) {
                        // Asks whether API version 3 with item type "inapp" is supported for this
                        // package; 0 means it is.
                        response = service.isBillingSupported(3, context.getPackageName(), "inapp");
                    }
                } catch (RemoteException e) {
                    logDebug("isBillingSupported failed: " + e);
                }
                // Dropping the service on any nonzero response makes later purchase launches
                // report unavailable instead of calling an unsupported service.
                if (response != 0) {
                    service = null;
                }
                BillingResult result = new BillingResult(response, response == 0 ? "Setup successful." : "Billing unavailable.");
                logDebug(result.toString());
                listener.onSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // bindService returns false when nothing can be bound, and then onServiceConnected never
        // runs, so the listener is told here instead.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            listener.onSetupFinished(new BillingResult(BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /**
     * Reads the owned in-app purchases off the main thread; the listener runs on the main thread.
     */
    public void queryInventoryAsync(final OnInventoryListener listener) {
        // The binder call can block, so it runs on a plain new thread rather than the caller's
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                BillingResult result;
                try {
                    // A null continuation token asks for purchases from the start of the list.
                    Bundle owned = service.getPurchases(3, context.getPackageName(), "inapp", null);
                    int response = owned.getInt("RESPONSE_CODE");
                    if (response == 0) {
                        // Each JSON string becomes a Purchase keyed by SKU. A malformed one stops
                        // the loop into the JSONException branch with code 6, leaving the
                        // inventory partly filled.
                        for (String json : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                            inventory.addPurchase(new Purchase(json));
                        }
                    }
                    result = new BillingResult(response, response == 0 ? "Inventory refresh successful." : "Error refreshing inventory.");
                } catch (RemoteException | JSONException e) {
                    result = new BillingResult(ERROR, "Error refreshing inventory: " + e);
                }
                logDebug(result.toString());
                final BillingResult finalResult = result;
                // The listener receives the inventory even on failure, when it may be empty or
                // partial, so callers must check the result first.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(finalResult, inventory);
                    }
                });
            }
        }).start();
    }

    /**
     * Starts Play's purchase screen; its result must be handed to handleActivityResult. A refused
     * request is reported to the listener at once.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseFinishedListener listener, String payload)
            throws RemoteException, IntentSender.SendIntentException {
        // A null service, meaning setup is unfinished or failed, gives no bundle, and that case is
        // reported as code 3.
        Bundle buyIntentBundle = service == null ? null
                : service.getBuyIntent(3, context.getPackageName(), sku, "inapp", payload);
        int response = buyIntentBundle == null ? BILLING_UNAVAILABLE : buyIntentBundle.getInt("RESPONSE_CODE");
        // A refused request is reported at once with a null purchase and leaves any earlier
        // pending flow as it was.
        if (response != 0) {
            listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item."), null);
            return;
        }
        // Stored only after the buy intent is obtained, so handleActivityResult recognizes only
        // this launch's request code.
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
        // The empty fill-in intent and zero flags start Play's purchase screen unchanged, and its
        // outcome returns to the activity's onActivityResult under requestCode.
        activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
    }

    /**
     * Returns true if the result belongs to the pending purchase flow, after reporting it.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, or with no flow pending, are left for the caller to
        // handle.
        if (purchaseListener == null || requestCode != purchaseRequestCode) {
            return false;
        }
        PurchaseFinishedListener listener = purchaseListener;
        // Cleared before reporting, so a second delivery of the same result is ignored.
        purchaseListener = null;
        // A missing RESPONSE_CODE extra reads as 0, so success still depends on RESULT_OK and on
        // the purchase JSON being present.
        int response = data == null ? ERROR : data.getIntExtra("RESPONSE_CODE", 0);
        String json = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        Purchase purchase = null;
        // For example, RESULT_OK with code 0 and JSON yields a Purchase, RESULT_CANCELED with no
        // code becomes 1, and a nonzero code from Play passes through unchanged.
        if (resultCode == Activity.RESULT_OK && response == 0 && json != null) {
            try {
                purchase = new Purchase(json);
            } catch (JSONException e) {
                response = ERROR;
            }
        } else if (response == 0) {
            // Canceled without a response code: the user backed out (1); otherwise an error.
            response = resultCode == Activity.RESULT_CANCELED ? 1 : ERROR;
        }
        // The message tells only whether a Purchase was built; the response code carries the
        // reason.
        BillingResult result = new BillingResult(response, purchase != null ? "Success." : "Problem purchasing item.");
        logDebug(result.toString());
        listener.onPurchaseFinished(result, purchase);
        return true;
    }
}
