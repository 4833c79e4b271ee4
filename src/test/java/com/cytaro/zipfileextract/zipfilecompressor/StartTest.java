/*
 * A single Robolectric test follows the launch path screen by screen. Each hop's intent is taken
 * with nextStarted and the next activity is built from it with start, because the test, not the
 * framework, carries the app from one screen to the next.
 */
package com.cytaro.zipfileextract.zipfilecompressor;

import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.idleUntil;
import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.nextStarted;
import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cytaro.zipfileextract.zipfilecompressor.view.activity.MainActivity;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.Purchase2VipActivity;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.PurchaseVipActivity;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * The start: the launcher opens SplashActivity on a few sample files; unpaid, it lands on the VIP offer, and the
 * app's own way on (the offer's close button, then the second offer's link) opens MainActivity listing them.
 * Its screenshot lands in target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherWalksTheOffersToTheMainScreenListingTheAppFolder() throws Exception {
        AppTestSupport.registerStandIns();
        // The final check shows that sampleFiles puts Documents, archive.zip, notes.txt and
        // photo.png in the app folder.
        AppTestSupport.sampleFiles();

        // The intent names SplashActivity as the MAIN LAUNCHER entry, as the home screen would
        // send it.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        start(SplashActivity.class, launcher);
        // The splash may wait before moving on, so up to ten seconds are allowed.
        Intent offer = nextStarted(10000);
        assertEquals(PurchaseVipActivity.class.getName(), offer.getComponent().getClassName());

        PurchaseVipActivity vip = start(PurchaseVipActivity.class, offer).get();
        View close = vip.findViewById(R.id.imgCancel);
        // The close button stays hidden until a countdown ends; seven seconds of main looper time
        // run it out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        Intent second = nextStarted(5000);
        assertEquals(Purchase2VipActivity.class.getName(), second.getComponent().getClassName());

        Purchase2VipActivity vip2 = start(Purchase2VipActivity.class, second).get();
        vip2.findViewById(R.id.textView2).performClick();
        Intent mainIntent = nextStarted(5000);
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        // Reaching MainActivity by the link leaves prefEnabled false, so the user is still unpaid.
        assertFalse(MainApplication.prefEnabled);

        MainActivity main = start(MainActivity.class, mainIntent).get();
        RecyclerView list = main.findViewById(R.id.recyclerView_listData);
        // The list fills later, so four rows are awaited for up to five seconds.
        idleUntil(() -> list.getChildCount() == 4, 5000);
        List<String> names = AppTestSupport.names(list);
        // The names are sorted because the screen's order is not what is checked.
        names.sort(null);
        assertEquals("[Documents, archive.zip, notes.txt, photo.png]", names.toString());
        AppTestSupport.screenshot(main, new File("target/start.png"));
    }
}
