/*
 * Shows a full-screen loading screen for three seconds while checking Google Play billing for
 * owned products, then opens the main screen or the VIP purchase screen. onCreate fetches remote
 * config, resets the cancel-purchase flag, binds the billing service and starts BillingHelper
 * setup. Once setup succeeds, the inventory query sets the static MainApplication.prefEnabled from
 * two product ids and saves it in VipPreferences. A daemon timer reads that flag after 3000 ms, so
 * the screen chosen depends on whether the query finished by then.
 */
package com.cytaro.zipfileextract.zipfilecompressor.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.android.vending.billing.IInAppBillingService;
import com.cytaro.zipfileextract.zipfilecompressor.MainApplication;
import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.utils.AppUtils;
import com.cytaro.zipfileextract.zipfilecompressor.utils.VipPreferences;
import com.cytaro.zipfileextract.zipfilecompressor.utils.purchase.BillingHelper;
import com.cytaro.zipfileextract.zipfilecompressor.utils.purchase.BillingResult;
import com.cytaro.zipfileextract.zipfilecompressor.utils.purchase.Inventory;
import com.cytaro.zipfileextract.zipfilecompressor.utils.purchase.Purchase;

import java.util.Timer;
import java.util.TimerTask;

public final class SplashActivity extends AppCompatActivity {

    /**
     * Set and cleared by the service connection callbacks. onDestroy unbinds only while it is
     * non-null.
     */
    private IInAppBillingService billingService;
    private VipPreferences appPrefs;
    private BillingHelper iabHelper;
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            IInAppBillingService billingService = IInAppBillingService.Stub.asInterface(service);
            SplashActivity.this.setBillingService(billingService);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            SplashActivity.this.setBillingService((IInAppBillingService) null);
        }
    };
    /**
     * Runs when the owned-purchase query completes. If the helper is gone or the result is null or
     * failed, it does nothing, leaving prefEnabled and the stored VIP flag as they were.
     */
    private final BillingHelper.OnInventoryListener purchaseListener = new BillingHelper.OnInventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            if ((SplashActivity.this.getBillingHelper()) != null) {
                if (result != null && !result.isFailure()) {
                    Purchase purchase = inventory.getPurchase("free_trial_3days");
                    Purchase purchasePayNow = inventory.getPurchase("buy_now");
                    // The flag is reset before the checks. A successful query with neither product
                    // owned, or with order ids lacking the marker, therefore stores false, while
                    // either product alone sets true.
                    MainApplication.prefEnabled = false;
                    // An owned purchase whose order id contains "GPA.33" unlocks VIP
                    if (purchase != null) {
                        String orderId = purchase.getOrderId();
                        if (orderId.contains("GPA.33"))
                        {
                            MainApplication.prefEnabled = true;
                        }
                    }

                    if (purchasePayNow != null) {
                        String orderId = purchasePayNow.getOrderId();
                        if (orderId.contains("GPA.33")) {
                            MainApplication.prefEnabled = true;
                        }
                    }
                    // appPrefs is assigned in onCreate before bindBillingService starts setup, so
                    // it is set by the time this callback runs.
                    VipPreferences prefs = SplashActivity.prefsOf(SplashActivity.this);
                    prefs.setVipAccount(MainApplication.prefEnabled);
                }
            }
        }
    };

    public static final void openVipScreen(SplashActivity activity) {
        activity.startVipActivity();
    }

    public static final VipPreferences prefsOf(SplashActivity activity) {
        return activity.appPrefs;
    }

    public final void setBillingService(IInAppBillingService service) {
        billingService = service;
    }

    public final BillingHelper getBillingHelper() {
        return iabHelper;
    }

    public final BillingHelper.OnInventoryListener getPurchaseListener() {
        return purchaseListener;
    }

    private final void bindBillingService() {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        iabHelper = new BillingHelper((Context) this, "YOUR_BASE64_PUBLIC_KEY_PLACEHOLDER");
        // Setup, then query owned purchases once it succeeds
        final BillingHelper helper = iabHelper;
        // Each guard returns without querying. A failed setup therefore leaves prefEnabled at its
        // earlier value, and the timer decides from that.
        helper.startSetup(new BillingHelper.OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result)
            {
                if (result == null) {
                    return;
                }
                if (!result.isSuccess()) {
                    return;
                }
                if (SplashActivity.this.getBillingHelper() == null) {
                    return;
                }
                helper.queryInventoryAsync(SplashActivity.this.getPurchaseListener());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_loading);

        AppUtils.fetchRemoteConfig();
        appPrefs = new VipPreferences((Context) this);
        VipPreferences prefs = appPrefs;
        // Resets the cancel-purchase flag to false on every launch of this screen.
        prefs.setClickedCancelPurchase(false);
        bindBillingService();
        scheduleSplash();
    }

    private final void scheduleSplash() {
        // The true argument makes the timer thread a daemon that does not keep the process alive.
        // run executes on that timer thread, not the main thread.
        Timer timer = new Timer("schedule", true);
        timer.schedule((TimerTask) (new TimerTask() {
            @Override
            public void run() {
                TimerTask task = (TimerTask) this;

                // Only the main-screen branch calls finish; the VIP branch starts
                // PurchaseVipActivity and leaves this activity in the back stack.
                if (MainApplication.prefEnabled) {
                    Intent  intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    SplashActivity.openVipScreen(SplashActivity.this);
                }
            }
        }), 3000L);
    }

    private final void startVipActivity() {
        startActivity(new Intent(getApplicationContext(), PurchaseVipActivity.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingService != null) {
            unbindService(serviceConnection);
        }
    }
}
