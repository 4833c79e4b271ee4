package com.cytaro.zipfileextract.zipfilecompressor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.cytaro.stubs.DriveServerStandIn;
import com.cytaro.stubs.MediaStoreStandIn;
import com.cytaro.zipfileextract.zipfilecompressor.utils.AppConstants;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** What the start and the tests share: the stand-ins registered as the device would offer them, sample files, waiting. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Stands in for Play services' token service, which GoogleAccountCredential asks for the signed-in account's
     * token; robolectric.properties names it for every run.
     */
    @Implements(className = "com.google.android.gms.auth.GoogleAuthUtil")
    public static class PlayServicesTokens {
        @Implementation
        protected static String getToken(Context context, String accountName, String scope) {
            return "ya29." + Integer.toHexString((accountName + scope).hashCode());
        }
    }

    /**
     * The Play Store's billing service answers through the unpaid stand-in; the media store and the Drive app's
     * documents provider through theirs; the public folders (Download) lie inside external storage, as on a device.
     */
    public static void registerStandIns() {
        Application app = RuntimeEnvironment.getApplication();
        // Each test has a new app: receivers and the click lock that earlier tests' activities left stay behind.
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        BillingServiceStandIn.reset();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "BillingService"), new BillingServiceStandIn(app));
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStoreStandIn.AUTHORITY);
        Robolectric.setupContentProvider(DriveServerStandIn.Documents.class, DriveServerStandIn.Documents.AUTHORITY);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static File appFolder() {
        File dir = new File(Environment.getExternalStorageDirectory(), AppConstants.appTag);
        dir.mkdirs();
        return dir;
    }

    public static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    public static File png(File file, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        file.getParentFile().mkdirs();
        ImageIO.write(img, "png", file);
        return file;
    }

    /** A zip of the entries given as name, text, name, text, ... */
    public static File zip(File file, String... namesAndTexts) throws IOException {
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    /** A few sample files in the app folder, as the start shows them. */
    public static void sampleFiles() throws IOException {
        File dir = appFolder();
        write(new File(dir, "Documents/readme.txt"), "Sample document\n");
        write(new File(dir, "notes.txt"), "Sample notes\n");
        png(new File(dir, "photo.png"), 0x3F7FBF);
        zip(new File(dir, "archive.zip"), "inside.txt", "Packed text\n");
    }

    /** The main looper is paused: run it until cond holds (background work posts its results to it). */
    public static void idleUntil(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app started, as Android would start it. */
    public static Intent nextStarted(long timeoutMs) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }

    /** The names the list's rows show, top to bottom. */
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_name_forder)).getText().toString());
        }
        return names;
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    public static void screenshot(Activity activity, File png) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(0, 0, w, h, px, 0, w);
        png.getParentFile().mkdirs();
        ImageIO.write(img, "png", png);
    }
}
