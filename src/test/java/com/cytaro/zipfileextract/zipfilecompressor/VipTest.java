/*
 * Checks the VIP gate: SplashActivity's choice between MainActivity and the first offer, the
 * buttons of the two offer screens, and how purchase results change MainApplication.prefEnabled
 * and VipPreferences. A test loads purchases into BillingServiceStandIn with givePurchase(product,
 * order id, payload). ANDROID_ID is set to DEVICE in setUp, so a purchase whose payload is DEVICE
 * matches this device. Started activities are not launched by the framework, so each hop is read
 * with nextStarted and the next screen is built with start. Teardown resets the given purchases
 * and both static VIP flags.
 */
package com.cytaro.zipfileextract.zipfilecompressor;

import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.nextStarted;
import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.cytaro.zipfileextract.zipfilecompressor.utils.VipPreferences;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.MainActivity;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.Purchase2VipActivity;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.PurchaseVipActivity;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.SplashActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The start and the two VIP offers, with the unpaid billing stand-in and with purchases a test gives it. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /**
     * setUp writes DEVICE as ANDROID_ID, and purchases meant to match carry it as payload; ORDER
     * is the order id of the accepted purchases.
     */
    private static final String DEVICE = "5f2a9c41d07e3b68", ORDER = "GPA.3312-4571-2209-80313";
    /**
     * The toast that a failed or unpaid purchase attempt shows.
     */
    private static final String UNPAID = "Purchase error. Please try again later.";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.registerStandIns();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    @After
    public void tearDown() {
        BillingServiceStandIn.reset();
        MainApplication.prefManager.setVipAccount(false);
        MainApplication.prefEnabled = false;
    }

    private void assertNext(Class<?> type) {
        assertEquals(type.getName(), nextStarted(5000).getComponent().getClassName());
    }

    /**
     * Launches the splash with a MAIN intent and checks the first activity it starts, within ten
     * seconds.
     */
    private void assertStartOpens(Class<?> type) {
        start(SplashActivity.class, new Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity.class));
        assertEquals(type.getName(), nextStarted(10000).getComponent().getClassName());
    }

    /**
     * Returns the names of the analytics events logged from position from onward; paired with an
     * eventCount taken before the clicks, it leaves out the start's events.
     */
    private static List<String> eventsAfter(int from) {
        List<String> names = new ArrayList<>();
        for (Pair<String, ?> e : FirebaseAnalytics.getInstance(null).getLoggedEvents()) names.add(e.first);
        return names.subList(from, names.size());
    }

    private static int eventCount() {
        return FirebaseAnalytics.getInstance(null).getLoggedEvents().size();
    }

    /** Taps a buy button once billing is set up and hands the purchase screen's answer back as its result. */
    private static void buy(Activity offer, int button) {
        // Idling first lets pending main-thread work finish before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        offer.findViewById(button).performClick();
        Intent play = nextStarted(5000);
        // 10001 is the request code the offers act on; the refusal test shows that a result under
        // 10002 is ignored.
        shadowOf(offer).callOnActivityResult(10001, Activity.RESULT_OK, play);
    }

    @Test
    public void startOpensTheMainScreenForAnOwnedPurchase() {
        BillingServiceStandIn.givePurchase("free_trial_3days", ORDER, DEVICE);
        assertFalse(MainApplication.prefEnabled);
        // The owned purchase turns the user VIP during the start, setting both prefEnabled and
        // VipPreferences.
        assertStartOpens(MainActivity.class);
        assertTrue(MainApplication.prefEnabled);
        assertTrue(new VipPreferences(app).isVipAccount());
        // The remote config default is checked through the welcome_message key.
        assertEquals("Welcome to Zip File Extract", FirebaseRemoteConfig.getInstance().getString("welcome_message"));
    }

    @Test
    public void firstOfferButtonsLogTheirEventAndUnpaidShowPurchaseErrorAndStay() {
        PurchaseVipActivity vip = start(PurchaseVipActivity.class, new Intent(app, PurchaseVipActivity.class)).get();
        int before = eventCount();
        // With no purchase given, each tap tries a purchase and gets UNPAID; the logged names must
        // match in order over all four taps.
        for (int button : new int[]{R.id.btnStart, R.id.itemSub, R.id.itemPayNow, R.id.btnStart}) {
            ShadowToast.reset();
            vip.findViewById(button).performClick();
            assertEquals(UNPAID, ShadowToast.getTextOfLatestToast());
        }
        assertEquals("[btnItemSub, btnItemSub, sub_free_trial_click, btnPayNow, pay_now_click, btnPayNow]",
                eventsAfter(before).toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        // After a failed purchase nothing starts and the offer stays open.
        assertFalse(vip.isFinishing());
        assertFalse(MainApplication.prefEnabled);
    }

    @Test
    public void firstOfferCloseShowsAfterTheCountdownAndLeadsToTheSecondOfferAsDoesBack() {
        PurchaseVipActivity vip = start(PurchaseVipActivity.class, new Intent(app, PurchaseVipActivity.class)).get();
        View close = vip.findViewById(R.id.imgCancel);
        // The close button is invisible at first, and seven seconds of looper time end its
        // countdown.
        assertEquals(View.INVISIBLE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(View.VISIBLE, close.getVisibility());
        int before = eventCount();
        close.performClick();
        assertEquals("[exit_button_click]", eventsAfter(before).toString());
        assertNext(Purchase2VipActivity.class);
        assertTrue(vip.isFinishing());

        vip = start(PurchaseVipActivity.class, new Intent(app, PurchaseVipActivity.class)).get();
        // Back on a fresh first offer also leads to the second offer.
        vip.onBackPressed();
        assertNext(Purchase2VipActivity.class);
    }

    @Test
    public void secondOfferButtonBuysLinkOpensMainBackReturnsToAFirstOfferWhoseCloseOpensMain() {
        Purchase2VipActivity vip2 = start(Purchase2VipActivity.class, new Intent(app, Purchase2VipActivity.class)).get();
        ViewGroup button = vip2.findViewById(R.id.btn_purchase_2);
        // The purchase button's first child is its label, Free trial.
        assertEquals("Free trial", ((TextView) button.getChildAt(0)).getText().toString());
        button.performClick();
        assertEquals(UNPAID, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Back from the second offer goes to the first, while the textView2 link starts
        // MainActivity and closes the offer.
        vip2.onBackPressed();
        assertNext(PurchaseVipActivity.class);
        vip2.findViewById(R.id.textView2).performClick();
        assertNext(MainActivity.class);
        assertTrue(vip2.isFinishing());

        PurchaseVipActivity vip = start(PurchaseVipActivity.class, new Intent(app, PurchaseVipActivity.class)).get();
        // The second offer was shown earlier in this test, and now the first offer's close starts
        // MainActivity, not Purchase2VipActivity, while the user stays unpaid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        vip.findViewById(R.id.imgCancel).performClick();
        assertNext(MainActivity.class);
        assertFalse(MainApplication.prefEnabled);
    }

    @Test
    public void givenPurchaseWithTheDevicePayloadMakesTheUserVipAndTheNextStartOpensMain() {
        BillingServiceStandIn.givePurchase("buy_now", ORDER, DEVICE);
        PurchaseVipActivity vip = start(PurchaseVipActivity.class, new Intent(app, PurchaseVipActivity.class)).get();
        // The pay-now purchase with DEVICE as payload is accepted. It toasts success, sets both
        // VIP flags, opens MainActivity and closes the offer, and the next start goes straight to
        // main.
        buy(vip, R.id.itemPayNow);
        assertEquals("Update VIP Account successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(MainApplication.prefEnabled);
        assertTrue(new VipPreferences(app).isVipAccount());
        assertNext(MainActivity.class);
        assertTrue(vip.isFinishing());
        assertStartOpens(MainActivity.class);
    }

    @Test
    public void purchaseIsRefusedForAnotherPayloadAndCanceledOrForeignResultsBuyNothing() {
        // The payload differs from DEVICE, so the returned purchase fails verification.
        BillingServiceStandIn.givePurchase("free_trial_3days", ORDER, "0123456789abcdef");
        Purchase2VipActivity vip2 = start(Purchase2VipActivity.class, new Intent(app, Purchase2VipActivity.class)).get();
        buy(vip2, R.id.btn_purchase_2);
        assertEquals("Error purchasing. Authenticity verification failed.", ShadowToast.getTextOfLatestToast());

        vip2.findViewById(R.id.btn_purchase_2).performClick();
        Intent play = nextStarted(5000);
        shadowOf(vip2).callOnActivityResult(10002, Activity.RESULT_OK, play);
        // The count stays at one, the verification toast, because neither the second tap nor the
        // result under 10002 showed anything.
        assertEquals(1, ShadowToast.shownToastCount());
        // A cancelled result under 10001 shows UNPAID and starts nothing.
        shadowOf(vip2).callOnActivityResult(10001, Activity.RESULT_CANCELED, null);
        assertEquals(UNPAID, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(MainApplication.prefEnabled);
        assertFalse(new VipPreferences(app).isVipAccount());
    }

    @Test
    public void startKeepsVipOnlyForAnOwnedPurchaseWithAPlayOrderId() {
        BillingServiceStandIn.givePurchase("free_trial_3days", "12999763169054705758.1371079406387615", DEVICE);
        // A purchase whose order id is digits and dots instead of the ORDER form does not keep
        // VIP, so the start shows the offer.
        assertStartOpens(PurchaseVipActivity.class);
        assertFalse(new VipPreferences(app).isVipAccount());
        BillingServiceStandIn.reset();
        // After reset, a buy_now purchase with ORDER makes the start open main.
        BillingServiceStandIn.givePurchase("buy_now", ORDER, DEVICE);
        assertStartOpens(MainActivity.class);
    }

    @Test
    public void withoutBillingTheStartOffersVipAndPurchasesFail() {
        // Binding the billing action fails, so even with a given purchase the start stays on the
        // offer and pay now fails.
        shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        BillingServiceStandIn.givePurchase("buy_now", ORDER, DEVICE);
        assertStartOpens(PurchaseVipActivity.class);
        PurchaseVipActivity vip = start(PurchaseVipActivity.class, new Intent(app, PurchaseVipActivity.class)).get();
        vip.findViewById(R.id.itemPayNow).performClick();
        assertEquals(UNPAID, ShadowToast.getTextOfLatestToast());
        assertFalse(new VipPreferences(app).isVipAccount());
    }
}
