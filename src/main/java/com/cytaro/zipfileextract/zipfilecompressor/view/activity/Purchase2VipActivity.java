/*
 * Presents a full-screen offer screen that sells a VIP upgrade through Google Play in-app billing.
 * onCreate binds the Play billing service, starts BillingHelper setup and wires the purchase
 * button. That button launches the purchase flow with the device's ANDROID_ID as the developer
 * payload. Play's result comes back through onActivityResult to BillingHelper, which reports to
 * purchaseListener; the listener checks the payload against this device and the product id, marks
 * the account as VIP and moves on to MainActivity. The link opens MainActivity directly, while
 * back opens PurchaseVipActivity instead.
 */
package com.cytaro.zipfileextract.zipfilecompressor.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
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

public class Purchase2VipActivity extends AppCompatActivity {

    LinearLayout vipLink;
    RelativeLayout purchaseButton;
    private BillingHelper billingHelper;
    private IInAppBillingService billingService;
    private VipPreferences preferences;
    private String deviceId="";
    private boolean billingReady = false;

    /**
     * The click handler sets this before launching, and purchaseListener reads it to pick which
     * success event to log.
     */
    private String productId = "buy_now";// "free_trial_3days"/"buy_now"

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_purchase_2);


        vipLink = (LinearLayout) findViewById(R.id.textView2);
        purchaseButton = (RelativeLayout) findViewById(R.id.btn_purchase_2);
        preferences = new VipPreferences(this);

        vipLink.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                openMainActivity();
            }
        });

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Android rejects implicit intents for bindService, so the Play Store package is set
        // explicitly.
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);

        billingHelper = new BillingHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        billingHelper.enableDebugLogging(true);
        // Setup completes asynchronously, and billingReady records whether it succeeded.
        billingHelper.startSetup(new BillingHelper.OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                if (result.isSuccess()) {
                    billingReady = true;
                    return;
                }

                "In-app Billing setup failed: ".concat(String.valueOf(result));

                billingReady = false;
            }
        });

        // Read once here and sent as the purchase payload; isDeviceVerified reads it again to
        // compare.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        purchaseButton.setOnClickListener(new android.view.View.OnClickListener(){
            @Override
            public void onClick(android.view.View v) {
                try {
                    AnalyticsHelper.logEvent("btnItemSub");
                    // Every button press buys the trial product, whatever productId held before.
                    productId = "free_trial_3days";
                    AnalyticsHelper.logEvent("sub_free_trial_click");
                    Bundle params = new Bundle();
                    params.putString("btnStart", "btnStart");

                    // 10001 is the request code that onActivityResult later sees. Any exception
                    // while launching is only printed, which leaves the screen unchanged.
                    billingHelper.launchPurchaseFlow(Purchase2VipActivity.this,productId, 10001, purchaseListener, deviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // billingService is set only between onServiceConnected and onServiceDisconnected, and
        // unbinding happens only while it is set.
        if (billingService != null){
            unbindService(billingConnection);
        }
    }


    /**
     * As a field initializer, the connection already exists when onCreate passes it to
     * bindService.
     */
    ServiceConnection billingConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Converts the raw binder into the billing service interface.
            billingService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    /**
     * Passed to launchPurchaseFlow, and receives the outcome of that flow.
     */
    BillingHelper.PurchaseFinishedListener purchaseListener = new BillingHelper.PurchaseFinishedListener()
    {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase)
        {
            if (result.isFailure()) {
                Toast.makeText(Purchase2VipActivity.this.getApplicationContext(), "Purchase error. Please try again later.", Toast.LENGTH_LONG).show();
            } else {
                // A purchase whose payload does not equal this device's ANDROID_ID is rejected
                // here.
                if (Purchase2VipActivity.this.isDeviceVerified(purchase)) {
                    try {
                        // Accepts either product id; any other id leaves the screen open without a
                        // message.
                        if (purchase.getSku().equals("buy_now") || purchase.getSku().equals("free_trial_3days")) {
                            Toast.makeText(Purchase2VipActivity.this.getApplicationContext(), "Update VIP Account successfully", Toast.LENGTH_LONG).show();
                            // Sets the in-memory flag and saves the VIP state through prefManager,
                            // so openMainActivity sees prefEnabled as true.
                            MainApplication.prefEnabled = true;
                            MainApplication.prefManager.setVipAccount(true);
                            // The logged event follows the productId chosen at the last click, not
                            // the sku that was returned.
                            if (productId.equals("free_trial_3days"))
                            {
                                AnalyticsHelper.logEvent("freetrialsuccess");
                            }else {
                                AnalyticsHelper.logEvent("yearlysuccess");
                            }

                            Purchase2VipActivity.this.openMainActivity();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(Purchase2VipActivity.this.getApplicationContext(), "Error purchasing. Authenticity verification failed.", Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true for requests it owns, such as 10001, and only other
        // requests reach the superclass.
        if (this.billingHelper != null && !this.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen; it marks the purchase as cancelled in preferences and
        // starts PurchaseVipActivity on top.
        openVipPage();
    }

    boolean isDeviceVerified(Purchase purchase) {
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Requires an exact, case-sensitive match with the ANDROID_ID the device reports now.
        if (purchase.getDeveloperPayload().equals(android_id)) return true;
        return false;
    }


    private void openMainActivity() {

        // Every branch starts MainActivity the same way, and finish then removes this screen from
        // the back stack.
        if (MainApplication.prefEnabled) {

            Intent launchNewIntent = new Intent(this, MainActivity.class);
            startActivity(launchNewIntent);
        } else {
            if (AppUtils.isNetworkAvailable(this)){

                Intent launchNewIntent = new Intent(this, MainActivity.class);
                startActivity(launchNewIntent);

            } else {


               Intent launchNewIntent = new Intent(this, MainActivity.class);
                startActivity(launchNewIntent);
            }
        }
        finish();
    }

    private void openVipPage() {
        preferences.setClickedCancelPurchase(true);
        Intent vipIntent= new Intent(this, PurchaseVipActivity.class);
        startActivity(vipIntent);
    }
}
