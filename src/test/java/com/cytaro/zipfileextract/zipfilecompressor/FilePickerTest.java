/*
 * Tests the file picker, which is SelectActivity with its category fragments, and the image
 * preview, on files written into the test's external storage. Each test writes files, opens the
 * picker, taps a category button and reads the RecyclerView it shows, then taps, swipes or selects
 * rows by sending touch events to the list. Rows are found by their shown names, icons are
 * compared by the drawable resource they came from, and the main looper is idled after each step
 * so posted work and dialogs settle. ChildenSelectFragment.fileType is static and is cleared
 * before each test so one test's category cannot carry into the next.
 */
package com.cytaro.zipfileextract.zipfilecompressor;

import static android.os.Looper.getMainLooper;
import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.idleUntil;
import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.names;
import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.nextStarted;
import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.png;
import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.start;
import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;


import com.cytaro.zipfileextract.zipfilecompressor.utils.AppConstants;
import com.cytaro.zipfileextract.zipfilecompressor.dialog.DialogCompress;
import com.cytaro.zipfileextract.zipfilecompressor.fragment.ChildenSelectFragment;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.MainActivity;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.PreViewImageActivity;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.SelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

/** The file picker (SelectActivity and ChildenSelectFragment) and the preview, on files in external storage. */
@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {
    private final File ext = Environment.getExternalStorageDirectory();
    private File downloads;
    private SelectActivity picker;
    private ActivityController<SelectActivity> pickerScreen;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.registerStandIns();
        // The public Downloads folder, which the Apk and Download categories list.
        downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        ChildenSelectFragment.fileType = "";
    }

    @After
    public void tearDown() {
        // Runs anything still posted on the main looper so it cannot spill into the next test.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The controller is kept so a test can pause and resume the picker.
     */
    private void openPicker() {
        pickerScreen = start(SelectActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelectActivity.class));
        picker = pickerScreen.get();
    }

    /** Taps a category button; the list its fragment shows. */
    private RecyclerView category(int button) {
        picker.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        // Every category shows its rows in the same recyclerView_select id, so this returns
        // whichever list the fragment just put up.
        return picker.findViewById(R.id.recyclerView_select);
    }

    private void back() {
        picker.onBackPressed();
        // A full second of idle time lets the back handling and any delayed work finish before the
        // next step.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, String name) {
        return list.getChildAt(names(list).indexOf(name));
    }

    private static int icon(View row, int id) {
        // getCreatedFromResId reports the drawable resource an icon was loaded from, so icons
        // compare as R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Some of the button's icon is drawn and at least a tenth left clear: a shape, not a blank square. */
    private static boolean drawsAShape(ImageView button) {
        // Draws the icon into a 48 by 48 bitmap and counts pixels whose top (alpha) byte is
        // non-zero; it passes with some drawn and fewer than 2304 * 9 / 10 = 2073 of the 2304.
        Bitmap bmp = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        button.getDrawable().setBounds(0, 0, 48, 48);
        button.getDrawable().draw(new Canvas(bmp));
        int[] px = new int[48 * 48];
        bmp.getPixels(px, 0, 48, 0, 0, 48, 48);
        long drawn = Arrays.stream(px).filter(p -> p >>> 24 > 0).count();
        return drawn > 0 && drawn < px.length * 9 / 10;
    }

    /** A finger put on view's middle, moved sideways by dx and lifted, through the list's touch handling. */
    private static void touch(RecyclerView list, View view, float dx) {
        int[] listLocation = new int[2], viewLocation = new int[2];
        list.getLocationOnScreen(listLocation);
        view.getLocationOnScreen(viewLocation);
        // The events go to the list itself, so the view's centre is converted into the list's
        // coordinates by subtracting the two on-screen positions.
        float x = viewLocation[0] - listLocation[0] + view.getWidth() / 2f, y = viewLocation[1] - listLocation[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move by dx turns the gesture into a swipe; a dx of 0 gives a plain tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + dx, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    private static void tap(RecyclerView list, String name) {
        // Taps the name text inside the row rather than the row's own centre.
        touch(list, row(list, name).findViewById(R.id.txt_name_forder), 0);
    }

    /** Swipes the row open and taps one of its options. */
    private static void swipe(RecyclerView list, String name, int option) {
        // A 300-pixel swipe to the left uncovers the row's options; the row is then looked up
        // again and the option is tapped where it now sits.
        touch(list, row(list, name), -300);
        touch(list, row(list, name).findViewById(option), 0);
    }

    @Test
    public void mainScreenButtonOpensThePickerWithStorageSizesAndSdCardLabel() {
        // Arguments are block count, free blocks and available blocks; with Robolectric's
        // 4096-byte blocks, 250 available is 1,024,000 bytes (1.02 MB) and 1000 total is 4,096,000
        // bytes (4.10 MB), so the label shows available over total.
        ShadowStatFs.registerStats(ext, 1000, 300, 250);
        MainActivity main = start(MainActivity.class, new Intent()).get();
        main.findViewById(R.id.fab).performClick();
        // The fab's intent is only recorded, so the test starts SelectActivity from it by hand.
        picker = start(SelectActivity.class, nextStarted(5000)).get();
        assertEquals("Internal storage (1.02 MB/4.10 MB)", text(picker.getWindow().getDecorView(), R.id.txt_internal));
        // With no SD card present, the label reads not found.
        assertEquals("SD card (not found)", text(picker.getWindow().getDecorView(), R.id.txt_sdcard));
    }

    @Test
    public void imagesAudiosAndVideosListTheMediaStoreFilesOfTheirKind() throws Exception {
        png(new File(ext, "DCIM/a.png"), 0xFF0000);
        png(new File(ext, "Pictures/b.JPG"), 0x00FF00);
        write(new File(ext, "Music/song.mp3"), "mp3");
        write(new File(ext, "Movies/clip.mp4"), "mp4");
        write(new File(ext, "notes.txt"), "text");
        openPicker();
        // Images match whatever the folder or the case of the extension, and notes.txt appears in
        // none of the three lists.
        assertEquals(Arrays.asList("a.png", "b.JPG"), names(category(R.id.btn_image_select)));
        back();
        assertEquals(Arrays.asList("song.mp3"), names(category(R.id.btn_audio_select)));
        back();
        RecyclerView videos = category(R.id.btn_video_select);
        assertEquals(Arrays.asList("clip.mp4"), names(videos));
        // Files show their size in bytes: the mp4 holds three.
        assertEquals("3 B", text(videos.getChildAt(0), R.id.txt_size_folder));
    }

    @Test
    public void apkAndDownloadListTheDownloadsFolderWithItemCountsForFolders() throws Exception {
        write(new File(downloads, "app.apk"), "apk");
        write(new File(downloads, "OLD.APK"), "apk");
        write(new File(downloads, "apk.txt"), "text");
        write(new File(downloads, "sub/one.txt"), "1");
        write(new File(downloads, "sub/two.txt"), "2");
        // An apk outside Downloads must not show up, since these categories list only that folder.
        write(new File(ext, "elsewhere.apk"), "apk");
        openPicker();
        assertTrue("the Apk button draws a shape", drawsAShape(picker.findViewById(R.id.btn_apk_select)));
        List<String> apks = names(category(R.id.btn_apk_select));
        // Order is not asserted, so names are sorted first; the match ignores case (OLD.APK) and
        // needs the extension (apk.txt is left out).
        apks.sort(null);
        assertEquals(Arrays.asList("OLD.APK", "app.apk"), apks);
        back();
        RecyclerView download = category(R.id.btn_download_select);
        List<String> all = names(download);
        all.sort(null);
        assertEquals(Arrays.asList("OLD.APK", "apk.txt", "app.apk", "sub"), all);
        // Folders show an entry count and files a size: sub holds two files, and apk.txt holds
        // four bytes.
        assertEquals("2 item", text(row(download, "sub"), R.id.txt_size_folder));
        assertEquals("4 B", text(row(download, "apk.txt"), R.id.txt_size_folder));
        back();
        RecyclerView storage = category(R.id.rela_storage);
        // Browsing storage into Download must show the same entries as the Download category.
        tap(storage, "Download");
        List<String> stored = names(storage);
        stored.sort(null);
        assertEquals(all, stored);
    }

    @Test
    public void documentsScanTheStorageByContentTypeBehindAProgressDialog() throws Exception {
        openPicker();
        category(R.id.btn_doc_select);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
        // With no documents, the scan ends by showing the empty view.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.rela_empty_sl).getVisibility());
        back();
        write(new File(ext, "a/b/report.pdf"), "%PDF-1.4");
        write(new File(ext, "notes.txt"), "text");
        write(new File(ext, "page.html"), "<p>");
        write(new File(ext, "letter.docx"), "docx");
        png(new File(ext, "photo.png"), 0);
        AppTestSupport.zip(new File(ext, "pack.zip"), "x.txt", "x");
        write(new File(ext, "song.mp3"), "mp3");
        // Besides the four documents, the storage holds an image, a zip and 201 mp3 files, none of
        // which may be listed.
        for (int i = 0; i < 200; i++) write(new File(ext, "many/" + i + ".mp3"), "mp3");
        // Counts this process's open file descriptors before the scan, so the check afterwards can
        // tell that typing over 200 files left fewer than 100 more open.
        int openFiles = new File("/proc/self/fd").list().length;
        RecyclerView docs = category(R.id.btn_doc_select);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The scan runs behind a ProgressDialog; the wait ends once it closes and the list has
        // four rows.
        assertTrue(progress instanceof ProgressDialog);
        idleUntil(() -> !progress.isShowing() && docs.getChildCount() == 4, 5000);
        assertTrue("the scan closes the files it types", new File("/proc/self/fd").list().length < openFiles + 100);
        List<String> names = names(docs);
        names.sort(null);
        assertEquals(Arrays.asList("letter.docx", "notes.txt", "page.html", "report.pdf"), names);
        assertEquals(View.GONE, picker.findViewById(R.id.rela_empty_sl).getVisibility());
        tap(docs, "report.pdf");
        Intent view = nextStarted(1000);
        // A document opens through ACTION_VIEW with a type matching the file and the nested path
        // as data.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(new File(ext, "a/b/report.pdf").getPath(), view.getData().getPath());
    }

    @Test
    public void storageBrowsesFoldersAndBackStopsAtTheRootOnEveryVisit() throws Exception {
        write(new File(ext, "Music/x/song.txt"), "a");
        write(new File(ext, "top.txt"), "b");
        openPicker();
        RecyclerView list = category(R.id.rela_storage);
        // Music holds only the x folder, so its row reads 1 item.
        assertEquals("1 item", text(row(list, "Music"), R.id.txt_size_folder));
        tap(list, "Music");
        assertEquals(Arrays.asList("x"), names(list));
        assertEquals("Music", text(picker.getWindow().getDecorView(), R.id.txt_name_sl));
        // Back inside storage goes up one folder instead of leaving the category.
        back();
        assertTrue(names(list).containsAll(Arrays.asList("Music", "top.txt")));
        // Twice over: back at the storage root removes the fragment, and reopening storage must
        // start at the root again so the next back also closes it.
        for (int visit = 0; visit < 2; visit++) {
            back();
            assertNull(picker.getSupportFragmentManager().findFragmentById(R.id.fragment_select));
            category(R.id.rela_storage);
        }
    }

    @Test
    public void openingAnItemPreviewsPlaysViewsOrRefusesIt() throws Exception {
        png(new File(ext, "a.png"), 1);
        png(new File(ext, "b.png"), 2);
        File song = write(new File(ext, "song.mp3"), "mp3");
        write(new File(downloads, "notes.txt"), "text");
        write(new File(downloads, "empty.txt"), "");
        openPicker();
        RecyclerView images = category(R.id.btn_image_select);
        // a.png is selected, then b.png tapped: the preview gets position 1 and a selected list
        // holding only a.png.
        row(images, "a.png").findViewById(R.id.btn_choise_item).performClick();
        tap(images, "b.png");
        Intent preview = nextStarted(1000);
        assertEquals(PreViewImageActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("pos", -1));
        assertEquals(Arrays.asList(new File(ext, "a.png").getPath()), preview.getStringArrayListExtra("listchoise"));
        back();

        RecyclerView audios = category(R.id.btn_audio_select);
        tap(audios, "song.mp3");
        // With no media info registered, Robolectric's player fails on this file, so the app shows
        // the corrupted-file toast.
        assertEquals("Error play media, the file is corrupted!", ShadowToast.getTextOfLatestToast());
        // Registering a 60-second duration lets the same file play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        tap(audios, "song.mp3");
        // Taps toggle the icon: ic_play_mp while playing and ic_play when paused.
        assertEquals(R.drawable.ic_play_mp, icon(audios.getChildAt(0), R.id.img_videos));
        tap(audios, "song.mp3");
        assertEquals(R.drawable.ic_play, icon(audios.getChildAt(0), R.id.img_videos));
        tap(audios, "song.mp3");
        // After 61 seconds of idle time the 60-second track has ended, so the icon is back to
        // ic_play and the next tap plays again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(R.drawable.ic_play, icon(audios.getChildAt(0), R.id.img_videos));
        tap(audios, "song.mp3");
        assertEquals(R.drawable.ic_play_mp, icon(audios.getChildAt(0), R.id.img_videos));
        back();

        RecyclerView download = category(R.id.btn_download_select);
        tap(download, "notes.txt");
        Intent view = nextStarted(1000);
        assertEquals("text/plain", view.getType());
        assertEquals(new File(downloads, "notes.txt").getPath(), view.getData().getPath());
        tap(download, "empty.txt");
        // An empty file is refused with a toast, and no viewer is started.
        assertEquals("This file is empty or damaged", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void selectedRowsAreCountedAndCompressedIntoTheAppFolder() throws Exception {
        write(new File(downloads, "a.txt"), "alpha");
        write(new File(downloads, "b.txt"), "beta");
        write(new File(downloads, "c.txt"), "gamma");
        openPicker();
        RecyclerView list = category(R.id.btn_download_select);
        row(list, "a.txt").findViewById(R.id.btn_choise_item).performClick();
        shadowOf(getMainLooper()).idle();
        View screen = picker.getWindow().getDecorView();
        // The labels are matched exactly, including their different spacing: one row checked gives
        // Select (1), and select-all over three rows gives Select(3).
        assertEquals("Select (1)", text(screen, R.id.txt_select_ch));
        picker.findViewById(R.id.btn_choise_all_ch).performClick();
        assertEquals("Select(3)", text(screen, R.id.txt_select_ch));
        shadowOf(getMainLooper()).idle();
        picker.findViewById(R.id.rela_compress_sl).performClick();
        shadowOf(getMainLooper()).idle();
        DialogCompress dialog = (DialogCompress) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_compress)).setText("picked");
        dialog.findViewById(R.id.btn_ok_compress).performClick();
        // The archive lands in the app folder under external storage, with .zip added to the typed
        // name.
        File archive = new File(ext, AppConstants.appTag + "/picked.zip");
        // Compression finishes asynchronously; the wait ends on the success toast, up to ten
        // seconds, before the zip is opened and its three entries counted.
        idleUntil(() -> "Compressed successfully".equals(ShadowToast.getTextOfLatestToast()), 10000);
        try (ZipFile zip = new ZipFile(archive)) {
            assertEquals(3, zip.size());
        }
    }

    @Test
    public void swipeRenamesOrDeletesARowAndTheListFollows() throws Exception {
        write(new File(downloads, "a.txt"), "alpha");
        write(new File(downloads, "b.txt"), "beta");
        openPicker();
        RecyclerView list = category(R.id.btn_download_select);
        swipe(list, "b.txt", R.id.btn_renamemain);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_rename)).setText("c");
        rename.findViewById(R.id.btn_ok_rename).performClick();
        shadowOf(getMainLooper()).idle();
        // Renaming to c keeps the .txt extension.
        assertTrue(new File(downloads, "c.txt").exists());
        // Pausing and resuming mimics returning from another screen; after that, one tap must
        // start exactly one activity.
        pickerScreen.pause().resume();
        tap(list, "c.txt");
        assertEquals(new File(downloads, "c.txt").getPath(), nextStarted(1000).getData().getPath());
        assertNull("one tap opens the file once", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        swipe(list, "a.txt", R.id.btn_deltais);
        Dialog delete = ShadowDialog.getLatestDialog();
        shadowOf(getMainLooper()).idle();
        delete.findViewById(R.id.btn_ok_delete).performClick();
        shadowOf(getMainLooper()).idle();
        // Confirming the delete removes the file, and the list drops its row.
        assertFalse(new File(downloads, "a.txt").exists());
        assertEquals(Arrays.asList("c.txt"), names(list));
    }

    @Test
    public void previewPagesFromTheTappedImageWithNamesCheckMarksToolbarAndBack() throws Exception {
        // Each image is filled with a different colour, taken from its first letter.
        for (String name : new String[]{"a.png", "b.png", "c.png"}) png(new File(ext, name), name.charAt(0));
        openPicker();
        RecyclerView images = category(R.id.btn_image_select);
        row(images, "c.png").findViewById(R.id.btn_choise_item).performClick();
        tap(images, "b.png");
        PreViewImageActivity preview = start(PreViewImageActivity.class, nextStarted(1000)).get();
        View screen = preview.getWindow().getDecorView();
        android.support.v4.view.ViewPager pager = preview.findViewById(R.id.viewpager);
        // With c.png selected and b.png tapped, the pager holds those two pages, opening on b.png,
        // which is unchecked.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("b.png", text(screen, R.id.txt_name_pre));
        assertEquals(R.drawable.ic_circle, icon(screen, R.id.btn_choise_preview));
        pager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        assertEquals("c.png", text(screen, R.id.txt_name_pre));
        assertEquals(R.drawable.ic_circle_check, icon(screen, R.id.btn_choise_preview));
        // The check mark follows the page shown and the selected list.
        View choice = preview.findViewById(R.id.btn_choise_preview);
        // Tapping the check on page 1 deselects c.png; selecting b.png on page 0 then leaves c.png
        // showing ic_circle, and the intent's list ends as just b.png.
        choice.performClick();
        assertEquals(R.drawable.ic_uncheck, icon(screen, R.id.btn_choise_preview));
        pager.setCurrentItem(0);
        shadowOf(getMainLooper()).idle();
        choice.performClick();
        pager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        assertEquals(R.drawable.ic_circle, icon(screen, R.id.btn_choise_preview));
        assertEquals(Arrays.asList(new File(ext, "b.png").getPath()), preview.getIntent().getStringArrayListExtra("listchoise"));

        View image = preview.findViewById(R.id.imgZoomageView);
        View toolbar = preview.findViewById(R.id.rela_previewImage);
        // A single tap on the image hides the toolbar and a second shows it again, while the pager
        // stays visible throughout.
        for (int visibility : new int[]{View.GONE, View.VISIBLE}) {
            long t = SystemClock.uptimeMillis();
            image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
            shadowOf(getMainLooper()).idle();
            assertEquals(visibility, toolbar.getVisibility());
            assertTrue(pager.isShown());
        }
        // The back button finishes the preview.
        preview.findViewById(R.id.btn_back_preview).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void previewOfAnImageOrAVideoShowsItAgainWhenTheScreenIsRecreated() throws Exception {
        png(new File(ext, "a.png"), 1);
        write(new File(ext, "Movies/clip.mp4"), "mp4");
        openPicker();
        // For an image and then a video, recreating the preview must still show the matching view;
        // back then returns to the category list.
        for (int button : new int[]{R.id.btn_image_select, R.id.btn_video_select}) {
            RecyclerView list = category(button);
            tap(list, names(list).get(0));
            ActivityController<PreViewImageActivity> preview = start(PreViewImageActivity.class, nextStarted(1000));
            preview.recreate();
            shadowOf(getMainLooper()).idle();
            View page = preview.get().findViewById(button == R.id.btn_image_select ? R.id.imgZoomageView : R.id.videoView);
            assertTrue(page.isShown());
            back();
        }
    }
}
