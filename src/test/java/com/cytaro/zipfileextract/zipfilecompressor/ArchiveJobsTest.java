/*
 * Robolectric tests that drive the main screen, a folder screen and the picker to compress,
 * extract and browse archives, then read the results back with the real 7z and tar on the host.
 * Each test starts a screen through main(), folder() or AppTestSupport.start, which sets the
 * shared activity field that click(int) searches. Background jobs post to the paused main looper,
 * so every check waits through idleUntil, mostly via row(), which returns only once the progress
 * dialog is gone and the named row is listed. Errors routed to RxJava's global handler are
 * collected during the test and must be empty afterwards.
 */
package com.cytaro.zipfileextract.zipfilecompressor;

import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.appFolder;
import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.idleUntil;
import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.names;
import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.write;
import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.zip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.cytaro.zipfileextract.zipfilecompressor.view.activity.MainActivity;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.SelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Compress, extract and look inside archives from the app's screens, read back with the real 7z. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveJobsTest {
    /**
     * Upper bound in milliseconds for each polled wait.
     */
    private static final long WAIT = 30000;
    /**
     * root is the app folder on external storage; docs is its Docs subfolder, which folder() opens
     * from the main list.
     */
    private File root, docs;
    /**
     * Set by main() or a test's own start; click(int) looks ids up here, so a screen must be
     * started first.
     */
    private Activity activity;
    /**
     * Filled by the RxJava error handler installed in setUp and checked in
     * noCrashInBackgroundWork.
     */
    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void setUp() {
        // Clears static state earlier tests' activities left and registers the services and
        // providers the screens bind to, so it must run before any activity starts.
        AppTestSupport.registerStandIns();
        // Without this handler such errors are only printed and the test would still pass.
        RxJavaPlugins.setErrorHandler(crashes::add);
        root = appFolder();
        docs = new File(root, "Docs");
        // Made even when a test writes nothing into it, so the main list always shows a Docs row
        // for folder().
        docs.mkdirs();
    }

    /** A crash in background work's result handler would otherwise only be printed. */
    @After
    public void noCrashInBackgroundWork() {
        // Reset before the assertion so the handler cannot leak into the next test even when the
        // assertion fails.
        RxJavaPlugins.reset();
        // Comparing against an empty list puts the collected errors into the failure message.
        assertEquals(new ArrayList<>(), crashes);
    }

    @Test
    public void compressFromMainScreenPacksTheSelectionIntoAZipBesideIt() throws Exception {
        write(new File(root, "a.txt"), "alpha");
        write(new File(root, "b.txt"), "beta");
        RecyclerView list = main(R.id.recyclerView_listData);
        select(list, "a.txt", "b.txt");
        click(R.id.rela_compress);
        fillCompress("both", R.id.radio_zip, 0);
        // row() waits for the job to finish and the list to refresh, so it also serves as the wait
        // for the compression.
        View zip = row(list, "both.zip");
        File out = unpack(new File(root, "both.zip"));
        assertEquals("alpha", text(new File(out, "a.txt")));
        assertEquals("beta", text(new File(out, "b.txt")));
        // The bottom action bar is hidden once the compression is done.
        assertEquals(View.GONE, activity.findViewById(R.id.rela_bottom).getVisibility());
        assertTrue(zip.isShown());
    }

    @Test
    public void compressFromFolderPacksATarIntoGzipAndRemovesTheTemporaryTar() throws Exception {
        write(new File(docs, "a.txt"), "alpha");
        RecyclerView list = folder();
        select(list, "a.txt");
        click(R.id.rela_compress_ch);
        fillCompress("packed", R.id.radio_gz, 0);
        row(list, "packed.gz");
        // The gz holds a single tar: the first unpack yields it, listFiles()[0] takes it, and the
        // second unpack yields a.txt.
        assertEquals("alpha", text(new File(unpack(unpack(new File(docs, "packed.gz")).listFiles()[0]), "a.txt")));
        // The tar built on the way to the gz must not remain in the Temp folder.
        assertFalse(new File(root, "Temp").exists());
        assertEquals(View.GONE, activity.findViewById(R.id.rela_bottom_ch).getVisibility());
    }

    @Test
    public void compressFromPickerPacksIntoBzip2InTheAppFolder() throws Exception {
        // The Downloads folder lies inside external storage, so the picker's download button lists
        // it.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        write(new File(downloads, "d.txt"), "delta");
        activity = AppTestSupport.start(SelectActivity.class, new Intent()).get();
        click(R.id.btn_download_select);
        select(activity.findViewById(R.id.recyclerView_select), "d.txt");
        click(R.id.rela_compress_sl);
        fillCompress("picked", R.id.radio_bz2, 0);
        // The picker shows no result row to wait on, so the success toast marks the end of the
        // job.
        idleUntil(() -> "Compressed successfully".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        File tar = unpack(new File(root, "picked.bz2")).listFiles()[0];
        assertEquals("delta", text(new File(unpack(tar), "d.txt")));
        // Compressing leaves the source file in place.
        assertTrue(new File(downloads, "d.txt").exists());
    }

    @Test
    public void compressWithPasswordRefusesABlankOneAndLocksTheZip() throws Exception {
        write(new File(root, "s.txt"), "secret text");
        RecyclerView list = main(R.id.recyclerView_listData);
        select(list, "s.txt");
        click(R.id.rela_compress);
        Dialog compress = fillCompress("locked", R.id.radio_zip, R.id.switch_password);
        Dialog ask = dialog(R.id.edit_password_compress);
        EditText password = ask.findViewById(R.id.edit_password_compress);
        // An empty and a whitespace-only password are both refused with an error, and both dialogs
        // stay open.
        for (String blank : new String[]{"", "   "}) {
            password.setText(blank);
            clickIn(ask, R.id.btn_ok_password_compress);
            assertEquals("Please enter a password", String.valueOf(password.getError()));
            assertTrue(ask.isShowing() && compress.isShowing());
        }
        password.setText("Secret");
        clickIn(ask, R.id.btn_ok_password_compress);
        row(list, "locked.zip");
        File zip = new File(root, "locked.zip");
        // 7z must exit nonzero with the wrong password; its output goes to a fresh temporary
        // folder.
        assertNotEquals(0, run("7z", "x", "-y", "-o" + Files.createTempDirectory("x"), zip.getPath(), "-pwrong"));
        assertEquals("secret text", text(new File(unpack(zip, "-pSecret"), "s.txt")));
    }

    @Test
    public void compressWithReduceImagesPacksTheReducedCopiesUnderTheirNames() throws Exception {
        File photo = AppTestSupport.png(new File(root, "photo.png"), 0x3F7FBF);
        byte[] original = Files.readAllBytes(photo.toPath());
        write(new File(root, "n.txt"), "note");
        RecyclerView list = main(R.id.recyclerView_listData);
        select(list, "photo.png", "n.txt");
        TestScheduler io = new TestScheduler();
        // Every io-scheduled step now queues on this TestScheduler and runs only when the test
        // triggers it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        click(R.id.rela_compress);
        fillCompress("small", R.id.radio_zip, R.id.switch_resize);
        // Runs the io work queued so far, then lets the main looper handle its result; progress
        // must still show before the second batch runs.
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("progress stays up while 7-Zip packs", progressShowing());
        io.triggerActions();
        row(list, "small.zip");
        File out = unpack(new File(root, "small.zip"));
        byte[] reduced = Files.readAllBytes(new File(out, "photo.png").toPath());
        // Joins the first two bytes, e.g. 0xFF and 0xD8 give 0xFFD8, the JPEG start marker, so the
        // packed photo.png holds a re-encoded image.
        assertEquals(0xFFD8, (reduced[0] & 0xFF) << 8 | reduced[1] & 0xFF);
        assertEquals("note", text(new File(out, "n.txt")));
        // The photo on disk keeps its bytes; only the packed copy is reduced.
        assertTrue(Arrays.equals(original, Files.readAllBytes(photo.toPath())));
        assertFalse(progressShowing());
    }

    @Test
    public void extractFromMainScreenThroughTheConfirmation() throws Exception {
        zip(new File(root, "box.zip"), "in/x.txt", "boxed");
        RecyclerView list = main(R.id.recyclerView_listData);
        select(list, "box.zip");
        click(R.id.rela_extract);
        // The confirmation dialog is found by its OK button and that button is clicked.
        clickIn(dialog(R.id.btn_ok_compress), R.id.btn_ok_compress);
        row(list, "box");
        assertEquals("boxed", text(new File(root, "box/in/x.txt")));
        assertEquals("Extracted successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void extractInFolderAsksForThePasswordAfterAFailureAndRetries() throws Exception {
        File plain = write(new File(root, "p/s.txt"), "hidden");
        // Exit code 0 confirms 7z built the password-locked zip before the test relies on it.
        assertEquals(0, run("7z", "a", "-pSecret", docs + "/locked.zip", plain.getPath()));
        RecyclerView list = folder();
        select(list, "locked.zip");
        click(R.id.rela_extract_ch);
        Dialog ask = dialog(R.id.edit_password);
        // The failed first try leaves no output folder and no progress dialog while the password
        // is asked for.
        assertFalse(new File(docs, "locked").exists());
        assertFalse(progressShowing());
        ((EditText) ask.findViewById(R.id.edit_password)).setText("Secret");
        clickIn(ask, R.id.btn_ok_password);
        row(list, "locked");
        assertEquals("hidden", text(new File(docs, "locked/s.txt")));
    }

    @Test
    public void extractFromMainScreenAsksForThePasswordAfterAFailureAndAgainAfterAWrongOne() throws Exception {
        File plain = write(new File(docs, "s.txt"), "hidden");
        assertEquals(0, run("7z", "a", "-pSecret", root + "/locked.zip", plain.getPath()));
        RecyclerView list = main(R.id.recyclerView_listData);
        select(list, "locked.zip");
        click(R.id.rela_extract);
        clickIn(dialog(R.id.btn_ok_compress), R.id.btn_ok_compress);
        // The wrong password leads to a second password dialog; before each try no output folder
        // may exist yet.
        for (String password : new String[]{"wrong", "Secret"}) {
            Dialog ask = dialog(R.id.edit_password);
            assertFalse(new File(root, "locked").exists());
            ((EditText) ask.findViewById(R.id.edit_password)).setText(password);
            clickIn(ask, R.id.btn_ok_password);
        }
        row(list, "locked");
        assertEquals("hidden", text(new File(root, "locked/s.txt")));
        assertEquals("Extracted successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lookInsideArchiveInFolderListsFoldersFirstThenExtractsIt() throws Exception {
        zip(new File(docs, "pack.zip"), "b.txt", "bee", "sub/a.txt", "ay");
        RecyclerView list = folder();
        tap(list, row(list, "pack.zip"));
        // Folders come first, so sub precedes b.txt although b sorts before s.
        idleUntil(() -> names(list).equals(Arrays.asList("sub", "b.txt")), WAIT);
        tap(list, row(list, "sub"));
        idleUntil(() -> names(list).equals(Arrays.asList("a.txt")), WAIT);
        // Back leaves the sub folder; tapping pack.zip again must show the top level once more.
        activity.onBackPressed();
        tap(list, row(list, "pack.zip"));
        idleUntil(() -> names(list).equals(Arrays.asList("sub", "b.txt")), WAIT);
        clickIn(dialog(R.id.btn_ok_ex), R.id.btn_ok_ex);
        row(list, "pack");
        // The add file button shows again after the archive view is left.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_add_file).getVisibility());
        assertEquals("ay", text(new File(docs, "pack/sub/a.txt")));
        assertEquals("bee", text(new File(docs, "pack/b.txt")));
    }

    @Test
    public void namesAndPasswordsHoldingAnApostropheAreListedExtractedAndCompressed() throws Exception {
        // An apostrophe appears in an archive name, a file name and a password.
        zip(new File(docs, "Bob's notes.zip"), "bob.txt", "bob");
        write(new File(docs, "Ann's list.txt"), "ann");
        RecyclerView list = folder();
        tap(list, row(list, "Bob's notes.zip"));
        idleUntil(() -> names(list).equals(Arrays.asList("bob.txt")), WAIT);
        clickIn(dialog(R.id.btn_ok_ex), R.id.btn_ok_ex);
        row(list, "Bob's notes");
        assertEquals("bob", text(new File(docs, "Bob's notes/bob.txt")));
        select(list, "Ann's list.txt");
        click(R.id.rela_compress_ch);
        fillCompress("anns", R.id.radio_zip, R.id.switch_password);
        Dialog ask = dialog(R.id.edit_password_compress);
        ((EditText) ask.findViewById(R.id.edit_password_compress)).setText("it's");
        clickIn(ask, R.id.btn_ok_password_compress);
        row(list, "anns.zip");
        // ProcessBuilder passes -pit's as a single argument with no shell, so the apostrophe
        // reaches 7z unchanged.
        assertEquals("ann", text(new File(unpack(new File(docs, "anns.zip"), "-pit's"), "Ann's list.txt")));
    }

    @Test
    public void lookInsideArchiveThatCannotBeListedPutsTheProgressAway() throws Exception {
        // A command line argument over 512 characters is refused, and no listing is written.
        String folderName = new String(new char[250]).replace('\0', 'f');
        // The relative path is 250 + 1 + 255 = 506 characters; with the Docs folder path in front
        // it passes 512.
        String name = new String(new char[251]).replace('\0', 'z') + ".zip";
        zip(new File(docs, folderName + "/" + name), "a.txt", "ay");
        RecyclerView list = folder();
        tap(list, row(list, folderName));
        tap(list, row(list, name));
        // Also stops as soon as a crash is recorded, so a crash fails here or in the after check
        // instead of running out the wait.
        idleUntil(() -> !progressShowing() || !crashes.isEmpty(), WAIT);
        assertFalse(progressShowing());
    }

    @Test
    public void extractCompressedTarInFolderTakesTwoStepsAndDropsTheInnerTar() throws Exception {
        write(new File(root, "t/x.txt"), "tarred");
        // A gzip-compressed tar whose only entry is x.txt at its top level, because of -C.
        assertEquals(0, run("tar", "-czf", docs + "/t.tar.gz", "-C", root + "/t", "x.txt"));
        RecyclerView list = folder();
        tap(list, row(list, "t.tar.gz"));
        clickIn(dialog(R.id.btn_ok_ex), R.id.btn_ok_ex);
        row(list, "t");
        assertEquals("tarred", text(new File(docs, "t/x.txt")));
        // The inner tar produced by the first step must be deleted after the second.
        assertFalse(new File(docs, "t.tar").exists());
    }

    @Test
    public void lookInsideSevenZipFromMainScreenBrowsesItThenExtractsAfterClosing() throws Exception {
        File content = Files.createTempDirectory("arc").toFile();
        write(new File(content, "top.txt"), "t");
        write(new File(content, "sub/in.txt"), "inner");
        assertEquals(0, run("7z", "a", root + "/arc.7z", content + "/top.txt", content + "/sub"));
        RecyclerView main = main(R.id.recyclerView_listData);
        // From the main screen a click, not a tap, opens the archive; its contents are listed in
        // the child list below.
        click(row(main, "arc.7z"));
        RecyclerView list = activity.findViewById(R.id.recycler_childen);
        idleUntil(() -> names(list).equals(Arrays.asList("sub", "top.txt")), WAIT);
        tap(list, row(list, "sub"));
        idleUntil(() -> names(list).equals(Arrays.asList("in.txt")), WAIT);
        clickIn(dialog(R.id.btn_ok_ex), R.id.btn_ok_ex);
        row(main, "arc");
        assertEquals("inner", text(new File(root, "arc/sub/in.txt")));
        assertFalse(progressShowing());
    }

    // --- driving the screens ---

    private RecyclerView main(int listId) {
        // Starting runs the activity through setup and idles the main looper once.
        activity = AppTestSupport.start(MainActivity.class, new Intent()).get();
        return activity.findViewById(listId);
    }

    private RecyclerView folder() {
        // Opens Docs from the main list and returns the list that shows its contents.
        click(row(main(R.id.recyclerView_listData), "Docs"));
        return activity.findViewById(R.id.recycler_childen);
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    private static void click(View view) {
        // Idling after the click lets the handlers the click posted run before the caller checks
        // anything.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickIn(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    private static void select(RecyclerView list, String... names) {
        // Each row's choice button toggles that row into the selection.
        for (String name : names) click(row(list, name).findViewById(R.id.btn_choise_item));
    }

    private static Dialog fillCompress(String name, int format, int switchId) {
        Dialog dialog = dialog(R.id.edit_compress);
        ((EditText) dialog.findViewById(R.id.edit_compress)).setText(name);
        ((CompoundButton) dialog.findViewById(format)).setChecked(true);
        // A switchId of 0 means no switch is turned on.
        if (switchId != 0) ((CompoundButton) dialog.findViewById(switchId)).setChecked(true);
        clickIn(dialog, R.id.btn_ok_compress);
        // Returned so a caller can check the dialog stays open.
        return dialog;
    }

    /** A finger tap on the row, as the list's touch listener reads it. */
    private static void tap(RecyclerView list, View row) {
        // getLeft and getTop are relative to the list, so this is the row's centre in the list's
        // coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up at the same point 50 ms after down, so the touch listener reads a tap rather than a
        // move.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, String name) {
        // Only rows currently laid out count, so names(list) index equals the child index used
        // below.
        idleUntil(() -> !progressShowing() && list.isShown() && names(list).contains(name), WAIT);
        return list.getChildAt(names(list).indexOf(name));
    }

    private static Dialog dialog(int id) {
        // One-element array so the lambda can hand the match out.
        Dialog[] found = new Dialog[1];
        idleUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Shown dialogs include ones already closed, hence the isShowing check; the last
                // open match wins.
                if (dialog.isShowing() && dialog.findViewById(id) != null) found[0] = dialog;
            }
            return found[0] != null;
        }, WAIT);
        return found[0];
    }

    private static boolean progressShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Any open ProgressDialog counts, whichever screen opened it.
            if (dialog instanceof ProgressDialog && dialog.isShowing()) return true;
        }
        return false;
    }

    // --- archives on disk ---

    static int run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.to(new File("/dev/null"))).start();
        // Closing standard input makes any prompt read end of input instead of waiting.
        process.getOutputStream().close();
        // Returns the exit code; 0 means success.
        return process.waitFor();
    }

    /** Unpacks with the real 7z into a new folder. */
    static File unpack(File archive, String... options) throws Exception {
        File dir = Files.createTempDirectory("unpacked").toFile();
        List<String> command = new ArrayList<>(Arrays.asList("7z", "x", "-y", "-o" + dir, archive.getPath()));
        // Options such as -pSecret go after the archive path.
        command.addAll(Arrays.asList(options));
        // Fails the test unless 7z exits with 0.
        assertEquals(0, run(command.toArray(new String[0])));
        return dir;
    }

    static String text(File file) throws Exception {
        // Files are read back as UTF-8, the encoding write and zip used.
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
