/*
 * Shows the VIP upgrade screen and runs an in-app purchase of one of two products, the three-day
 * trial subscription or the one-time payment. onCreate wires the views and starts a six-second
 * countdown that keeps the close icon hidden until it ends. It also binds the store's billing
 * service and sets up BillingHelper. The three purchase buttons all launch the same purchase flow
 * with the current productId and the device's Android ID as developer payload. The result comes
 * back through onActivityResult into BillingHelper, which calls purchaseListener; that listener
 * checks the payload against the Android ID before marking the account VIP and moving to the main
 * screen. Closing or pressing back leads to the second offer screen instead.
 */
package com.cytaro.zipfileextract.zipfilecompressor.view.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.provider.Settings.Secure;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.cytaro.zipfileextract.zipfilecompressor.MainApplication;
import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.utils.AnalyticsHelper;
import com.cytaro.zipfileextract.zipfilecompressor.utils.AppUtils;
import com.cytaro.zipfileextract.zipfilecompressor.utils.VipPreferences;
import com.cytaro.zipfileextract.zipfilecompressor.utils.purchase.BillingHelper;
import com.cytaro.zipfileextract.zipfilecompressor.utils.purchase.BillingResult;
import com.cytaro.zipfileextract.zipfilecompressor.utils.purchase.Purchase;

public class PurchaseVipActivity extends AppCompatActivity {

    private boolean billingReady = false;
    /**
     * Device's Android ID, read in onCreate and sent as developer payload with every purchase so
     * isDeviceVerified can match it when the purchase returns.
     */
    private String androidId = "";
    private RelativeLayout startButton;
    private RelativeLayout subscriptionButton;
    private RelativeLayout payNowButton;
    private AppCompatImageView cancelImage;
    private VipPreferences vipPrefs;
    /**
     * Product the Start button buys. It starts as the trial subscription and is replaced by
     * whichever of the two product buttons was tapped last.
     */
    private String productId = "free_trial_3days";
    private BillingHelper billingHelper;
    /**
     * Set and cleared by billingConnection, so it is non-null only while the store service is
     * connected; onDestroy uses it to decide whether to unbind.
     */
    private IInAppBillingService billingService;
    private int countdownSeconds = 6;
    private boolean countdownFinished = false;

    /**
     * Turns the raw binder into the IInAppBillingService interface on connect and drops it on
     * disconnect.
     */
    ServiceConnection billingConnection = new ServiceConnection() {

        public void onServiceDisconnected(ComponentName name) {
            PurchaseVipActivity.this.billingService = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            PurchaseVipActivity.this.billingService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_purchase);
        this.startButton = (RelativeLayout) findViewById(R.id.btnStart);
        this.subscriptionButton = (RelativeLayout) findViewById(R.id.itemSub);
        this.payNowButton = (RelativeLayout) findViewById(R.id.itemPayNow);
        this.cancelImage = (AppCompatImageView) findViewById(R.id.imgCancel);
        this.vipPrefs = new VipPreferences(this);
        // The timer runs 6000 ms with 1000 ms ticks. The close icon stays invisible while ticks
        // arrive and becomes visible only in onFinish, so the screen cannot be closed for about
        // six seconds.
        new CountDownTimer(6000, 1000) {
            public void onTick(long millisUntilFinished) {
                PurchaseVipActivity purchaseVipActivity = PurchaseVipActivity.this;
                purchaseVipActivity.countdownSeconds = purchaseVipActivity.countdownSeconds
                        - 1;
                PurchaseVipActivity.this.cancelImage.setVisibility(View.INVISIBLE);
            }

            public void onFinish() {
                PurchaseVipActivity.this.countdownFinished = true;
                PurchaseVipActivity.this.cancelImage.setVisibility(View.VISIBLE);
            }
        }.start();
        //bind service store
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // Setting the store package makes the bind intent explicit; flag value 1 is
        // Context.BIND_AUTO_CREATE, which creates the service if it is not running.
        bindService(intent, this.billingConnection, 1);
        this.billingHelper = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        this.billingHelper.setDebugMode(true);
        // Setup is asynchronous, and its outcome arrives later in onIabSetupFinished.
        this.billingHelper.startSetup(new BillingHelper.OnIabSetupFinishedListener() {

            public void onIabSetupFinished(BillingResult result) {
                if (result.isSuccess()) {
                    PurchaseVipActivity.this.billingReady = true;
                }

                new StringBuilder().append("In-app Billing setup failed: ").append(result);
                PurchaseVipActivity.this.billingReady = false;
            }
        });
        // Read once here and passed to every purchase launch; isDeviceVerified reads the same
        // setting again instead of using this field.
        this.androidId = Secure.getString(getContentResolver(), "android_id");
        startButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                try {

                    // Start buys whichever product was chosen last and logs the matching button
                    // event; before any choice, that product is the trial subscription.
                    if (PurchaseVipActivity.this.productId.equals("free_trial_3days")) {
                        AnalyticsHelper.logEvent("btnItemSub");
                    } else {
                        AnalyticsHelper.logEvent("btnPayNow");
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("btnStart", "btnStart");
                    BillingHelper helper = PurchaseVipActivity.this.billingHelper;

                    // 10001 is the request code of the purchase activity, and its result arrives
                    // in onActivityResult, which hands it to billingHelper. Exceptions while
                    // launching are only printed.
                    helper.launchPurchaseFlow(PurchaseVipActivity.this, PurchaseVipActivity.this.productId, 10001, PurchaseVipActivity.this.purchaseListener, androidId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.cancelImage.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {

                AnalyticsHelper.logEvent("exit_button_click");
                // The first close tap stores the flag and opens the second offer screen; any later
                // tap, once the flag is stored, goes straight to the main screen.
                if (PurchaseVipActivity.this.vipPrefs.hasClickedCancelPurchase()) {
                    PurchaseVipActivity.this.goToMain();
                    return;
                }

                PurchaseVipActivity.this.vipPrefs.setClickedCancelPurchase(true);
                PurchaseVipActivity.this.goToPurchaseTwo();
            }
        });
        this.subscriptionButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                try {

                    AnalyticsHelper.logEvent("btnItemSub");

                    // Storing the choice in productId makes a later Start tap repeat the same
                    // product.
                    PurchaseVipActivity.this.productId = "free_trial_3days";

                    AnalyticsHelper.logEvent("sub_free_trial_click");

                    Bundle bundle = new Bundle();
                    bundle.putString("btnStart", "btnStart");
                    BillingHelper helper = PurchaseVipActivity.this.billingHelper;

                    helper.launchPurchaseFlow(PurchaseVipActivity.this, PurchaseVipActivity.this.productId, 10001, PurchaseVipActivity.this.purchaseListener, androidId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.payNowButton.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                try {

                    AnalyticsHelper.logEvent("btnPayNow");

                    // Switches Start to the one-time payment product as well as buying it now.
                    PurchaseVipActivity.this.productId = "buy_now";

                    AnalyticsHelper.logEvent("pay_now_click");

                    Bundle bundle = new Bundle();
                    bundle.putString("btnStart", "btnStart");
                    BillingHelper helper = PurchaseVipActivity.this.billingHelper;

                    helper.launchPurchaseFlow(PurchaseVipActivity.this, PurchaseVipActivity.this.productId, 10001, PurchaseVipActivity.this.purchaseListener, androidId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handles the purchase outcome in three branches. A failure shows a retry toast, and a payload
     * that does not equal this device's Android ID shows a verification error. A verified purchase
     * of either known product sets the VIP flag in memory and in preferences, then leaves for the
     * main screen.
     */
    BillingHelper.PurchaseFinishedListener purchaseListener = new BillingHelper.PurchaseFinishedListener() {

        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            if (result.isFailure()) {
                Toast.makeText(PurchaseVipActivity.this.getApplicationContext(), "Purchase error. Please try again later.", Toast.LENGTH_LONG).show();
            } else if (PurchaseVipActivity.this.isDeviceVerified(purchase)) {
                try {

                    if (purchase.getSku().equals("free_trial_3days") || purchase.getSku().equals("buy_now")) {
                        Toast.makeText(PurchaseVipActivity.this.getApplicationContext(), "Update VIP Account successfully", Toast.LENGTH_LONG).show();
                        MainApplication.prefEnabled = true;
                        MainApplication.prefManager.setVipAccount(true);
                        PurchaseVipActivity.this.goToMain();

                        // The event name is the productId chosen on this screen, for example
                        // buy_now after the pay-now button.
                        AnalyticsHelper.logEvent(PurchaseVipActivity.this.productId);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Toast.makeText(PurchaseVipActivity.this.getApplicationContext(), "Error purchasing. Authenticity verification failed.", Toast.LENGTH_LONG).show();
            }
        }
    };

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        new StringBuilder().append("onActivityResult(").append(requestCode).append(",").append(resultCode).append(",").append(data);
        // The superclass gets the result only when billingHelper exists and does not claim it;
        // with a null helper the result goes nowhere.
        if (this.billingHelper != null && !this.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only while billingService is set, that is, between onServiceConnected and
        // onServiceDisconnected.
        if (this.billingService != null) {
            unbindService(this.billingConnection);
        }
    }

    /**
     * Back never returns to the previous screen; it opens the second offer screen and finishes
     * this one.
     */
    public void onBackPressed() {

        goToPurchaseTwo();
    }

    boolean isDeviceVerified(Purchase purchase) {
        // Matches only when the payload sent at launch comes back unchanged on the same device.
        if (purchase.getDeveloperPayload().equals(Secure.getString(getContentResolver(), "android_id"))) {
            return true;
        }
        return false;
    }

    /**
     * Opens MainActivity and finishes this screen so that back does not return to the offer.
     */
    private void goToMain() {
        if (MainApplication.prefEnabled) {
            startActivity(new Intent(this, MainActivity.class));
        } else if (AppUtils.isNetworkAvailable(this)) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    private void goToPurchaseTwo() {
        startActivity(new Intent(this, Purchase2VipActivity.class));
        finish();
    }
}
