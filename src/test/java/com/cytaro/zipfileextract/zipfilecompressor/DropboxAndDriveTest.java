/*
 * Drives the picker's Dropbox and Google Drive entries end to end: each test starts
 * SelectActivity, clicks an entry, and follows the intents, dialogs, toasts and files that result.
 * The remote content comes from two folders under the app's files directory, named through the
 * dropbox.folder and drive.folder system properties, which each test fills before acting. Dropbox
 * sign-in state is held in the dropbox-sample preferences under access-token, so a test either
 * seeds a token or supplies an AuthActivity result. Static flags on MainActivity, SelectActivity
 * and AuthActivity outlive a test, so they are reset in setUp.
 */
package com.cytaro.zipfileextract.zipfilecompressor;

import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.appFolder;
import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.idleUntil;
import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.names;
import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.nextStarted;
import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.start;
import static com.cytaro.zipfileextract.zipfilecompressor.AppTestSupport.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.cytaro.stubs.DriveServerStandIn;
import com.cytaro.zipfileextract.zipfilecompressor.utils.AppConstants;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.FilesActivity;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.MainActivity;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.PreViewImageActivity;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.SelectActivity;
import com.dropbox.core.android.AuthActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The picker's Dropbox and Google Drive entries, against the server stand-ins serving folders the tests make.
 */
@RunWith(RobolectricTestRunner.class)
public class DropboxAndDriveTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File dropbox;
    private File drive;
    /**
     * Each SelectActivity started through picker(), newest first; tearDown pauses, stops and
     * destroys every one so none stays alive into the next test.
     */
    private final List<ActivityController<SelectActivity>> pickers = new ArrayList<>();

    @Before
    public void setUp() {
        AppTestSupport.registerStandIns();
        dropbox = new File(app.getFilesDir(), "dropbox-server");
        drive = new File(app.getFilesDir(), "drive-server");
        dropbox.mkdirs();
        drive.mkdirs();
        // The folders are created before their paths are published, and tearDown clears both
        // properties so no test sees another's folders.
        System.setProperty("dropbox.folder", dropbox.getPath());
        System.setProperty("drive.folder", drive.getPath());
        // Downloads and exports are expected in the app folder, so the current path points there;
        // the resume-skip flag and the saved Dropbox answer are cleared so a test starts with no
        // pending sign-in result.
        MainActivity.currentPath = appFolder().getPath();
        SelectActivity.skipDropboxOnResume = false;
        AuthActivity.result = null;
    }

    @After
    public void tearDown() {
        // Pause, stop, destroy is the lifecycle order an activity must go through; skipping steps
        // could leave callbacks running.
        for (ActivityController<SelectActivity> picker : pickers) picker.pause().stop().destroy();
        System.clearProperty("dropbox.folder");
        System.clearProperty("drive.folder");
    }

    /**
     * The Dropbox token is read and written here under the key access-token; a null value means
     * signed out.
     */
    private SharedPreferences dropboxPrefs() {
        return app.getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE);
    }

    private ActivityController<SelectActivity> picker() {
        // Inserting at index 0 keeps the list newest first, so get(0) is the picker just started.
        pickers.add(0, start(SelectActivity.class, new Intent(app, SelectActivity.class)));
        return pickers.get(0);
    }

    /**
     * The listing arrives asynchronously, so this waits up to five seconds for exactly rows
     * children before returning the screen.
     */
    private static FilesActivity listed(Intent intent, int rows) {
        FilesActivity files = start(FilesActivity.class, intent).get();
        RecyclerView list = files.findViewById(R.id.files_list);
        idleUntil(() -> list.getChildCount() == rows, 5000);
        return files;
    }

    /**
     * Waits for a dialog that is showing and contains viewId, so an older dialog still recorded as
     * latest is not taken for the one wanted.
     */
    private static Dialog dialogWith(int viewId) {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null, 5000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void dropboxEntryStartsSignInThenKeepsTheTokenFetchesTheAccountAndOpensTheRoot() throws Exception {
        ActivityController<SelectActivity> picker = picker();
        picker.get().findViewById(R.id.txt_dropbox).performClick();
        // With no stored token, the click starts Dropbox's AuthActivity.
        Intent oauth = nextStarted(5000);
        assertEquals(AuthActivity.class.getName(), oauth.getComponent().getClassName());

        // Dropbox's answer, as AuthActivity keeps it once the user allowed the app
        AuthActivity.result = new Intent().putExtra("ACCESS_TOKEN", "oauth2:").putExtra("ACCESS_SECRET", "sl.token1")
                .putExtra("UID", "12345");
        // The picker reads the answer on resume; the stored token is the ACCESS_SECRET extra, not
        // ACCESS_TOKEN, and the root folder then opens.
        picker.pause().resume();
        assertEquals("sl.token1", dropboxPrefs().getString("access-token", null));
        Intent root = nextStarted(5000);
        assertEquals(FilesActivity.class.getName(), root.getComponent().getClassName());
        // The Dropbox root is passed as an empty path.
        assertEquals("", root.getStringExtra("path"));

        // SERIAL_EXECUTOR runs tasks one at a time in order, so this latch counts down only after
        // anything queued earlier, such as the account fetch, has finished; idling the main looper
        // then delivers that fetch's result.
        CountDownLatch accountFetched = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(accountFetched::countDown);
        assertTrue(accountFetched.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        // Success is the absence of the account failure log line.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> "Failed to get account details.".equals(log.msg)));
    }

    @Test
    public void filesActivityListsFoldersFirstOpensASubFolderDownloadsTheTappedFileAndOffersThePreview() throws Exception {
        write(new File(dropbox, "b.txt"), "notes\n");
        write(new File(dropbox, "A.txt"), "list\n");
        new File(dropbox, "docs").mkdirs();
        // png writes an image file and returns it; its bytes are compared later with the
        // downloaded copy.
        File beach = AppTestSupport.png(new File(dropbox, "Photos/Beach.jpg"), 0x3366CC);
        // A stored token lets the Dropbox click skip sign-in and open the root straight away.
        dropboxPrefs().edit().putString("access-token", "sl.token1").commit();

        picker().get().findViewById(R.id.txt_dropbox).performClick();
        // Four rows: two files, the empty docs folder and the Photos folder implied by Beach.jpg.
        FilesActivity root = listed(nextStarted(5000), 4);
        RecyclerView list = root.findViewById(R.id.files_list);
        // Folders come before files, and names are ordered ignoring case: docs precedes Photos
        // even though 'P' sorts before 'd' in plain character order.
        assertEquals(Arrays.asList("docs", "Photos", "A.txt", "b.txt"), names(list));

        // Row 1 is Photos; the sub-folder intent carries its path in lower case, /photos, while
        // the header keeps the display name.
        list.getChildAt(1).performClick();
        Intent photosIntent = nextStarted(5000);
        assertEquals("/photos", photosIntent.getStringExtra("path"));
        FilesActivity photos = listed(photosIntent, 1);
        assertEquals("Photos", ((TextView) photos.findViewById(R.id.txt_name_drop)).getText().toString());
        ((RecyclerView) photos.findViewById(R.id.files_list)).getChildAt(0).performClick();

        // Tapping the file downloads it into the current folder and then shows the offer dialog
        // with an open button.
        Dialog offer = dialogWith(R.id.btn_open);
        File downloaded = new File(appFolder(), "Beach.jpg");
        // The downloaded copy must match the source byte for byte.
        assertArrayEquals(Files.readAllBytes(beach.toPath()), Files.readAllBytes(downloaded.toPath()));
        offer.findViewById(R.id.btn_open).performClick();
        Intent preview = nextStarted(5000);
        assertEquals(PreViewImageActivity.class.getName(), preview.getComponent().getClassName());
        // Opening passes the preview a one-item list holding the downloaded path, in Images mode.
        assertEquals(Arrays.asList(downloaded.getPath()), preview.getStringArrayListExtra("listpath"));
        assertEquals("Images", preview.getStringExtra("KeyEvent"));
    }

    @Test
    public void driveEntrySignsInPicksADocumentAndExportsItUnderTheChosenNameAndTypeIntoTheCurrentFolder() throws Exception {
        // A Drive document here is a file named by its title with no extension; its text is what
        // the export must produce.
        write(new File(drive, "Trip plan"), "<p>Day 1: the coast</p>\n");
        SelectActivity picker = picker().get();
        picker.findViewById(R.id.txt_driver).performClick();
        // Drive first needs a Google sign-in, started for result through SignInHubActivity.
        ShadowActivity.IntentForResult signIn = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), signIn.intent.getComponent().getClassName());

        // The result carries the extras Google sign-in reads: a default account and a success
        // status.
        shadowOf(picker).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.createDefault()).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        // One-slot array so the lambda can hand back the intent it finds.
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        idleUntil(() -> (pick[0] = shadowOf(picker).getNextStartedActivityForResult()) != null, 5000);
        // After sign-in, the picker opens the system document chooser filtered by
        // AppConstants.mimeDocument.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick[0].intent.getAction());
        assertEquals(AppConstants.mimeDocument, pick[0].intent.getType());

        // The chooser answers with the document URI for Trip plan.
        shadowOf(picker).receiveResult(pick[0].intent, Activity.RESULT_OK, new Intent().setData(DriveServerStandIn.Documents.uriOf("Trip plan")));
        Dialog importDialog = dialogWith(R.id.btn_ok_import);
        // The import dialog starts filled with the document's title.
        assertEquals("Trip plan", ((EditText) importDialog.findViewById(R.id.edit_import)).getText().toString());
        ((EditText) importDialog.findViewById(R.id.edit_import)).setText("Coast trip");
        importDialog.findViewById(R.id.radio_html).performClick();
        importDialog.findViewById(R.id.btn_ok_import).performClick();

        Dialog offer = dialogWith(R.id.btn_open);
        // The export takes the typed name plus the chosen type's extension, so nothing is written
        // under the original title.
        File exported = new File(appFolder(), "Coast trip.html");
        assertFalse(new File(appFolder(), "Trip plan.html").exists());
        assertEquals("<p>Day 1: the coast</p>\n", new String(Files.readAllBytes(exported.toPath()), "UTF-8"));
        offer.findViewById(R.id.btn_open).performClick();
        // An HTML file is not a type the offer can open, so it shows a toast instead.
        assertEquals("File is not supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingFilesActivityDoesNotReopenItAndLogOutForgetsTheToken() {
        ActivityController<SelectActivity> picker = picker();
        picker.get().findViewById(R.id.txt_dropbox).performClick();
        // With no token and no AuthActivity answer, resuming must open nothing.
        assertEquals(AuthActivity.class.getName(), nextStarted(5000).getComponent().getClassName());
        picker.pause().resume();
        assertNull(shadowOf(app).getNextStartedActivity());

        dropboxPrefs().edit().putString("access-token", "sl.token1").commit();
        picker.get().findViewById(R.id.txt_dropbox).performClick();
        Intent root = nextStarted(5000);
        // The picker is paused while FilesActivity is in front, as would happen on a device.
        picker.pause();
        FilesActivity files = start(FilesActivity.class, root).get();
        // Back finishes FilesActivity; resuming the picker afterwards must not reopen the root.
        files.findViewById(R.id.btn_back_drop).performClick();
        assertTrue(files.isFinishing());
        picker.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        picker.get().findViewById(R.id.txt_dropbox).performClick();
        root = nextStarted(5000);
        assertEquals(FilesActivity.class.getName(), root.getComponent().getClassName());
        picker.pause();
        files = start(FilesActivity.class, root).get();
        // Log out finishes the screen and removes the token from the preferences.
        files.findViewById(R.id.rela_logout_drop).performClick();
        assertTrue(files.isFinishing());
        assertNull(dropboxPrefs().getString("access-token", null));
        picker.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        picker.get().findViewById(R.id.txt_dropbox).performClick();
        // With the token gone, the entry starts sign-in again.
        assertEquals(AuthActivity.class.getName(), nextStarted(5000).getComponent().getClassName());
    }

    @Test
    public void downloadOfferPreviewsVideosRefusesOtherTypesAndFailuresShowTheErrorLeavingNoFile() throws Exception {
        write(new File(dropbox, "clip.mp4"), "video bytes");
        write(new File(dropbox, "gone.txt"), "removed before the tap");
        write(new File(dropbox, "song.mp3"), "audio bytes");
        dropboxPrefs().edit().putString("access-token", "sl.token1").commit();
        picker().get().findViewById(R.id.txt_dropbox).performClick();
        // Three rows in name order: clip.mp4, gone.txt, song.mp3.
        RecyclerView list = listed(nextStarted(5000), 3).findViewById(R.id.files_list);

        list.getChildAt(0).performClick();
        dialogWith(R.id.btn_open).findViewById(R.id.btn_open).performClick();
        Intent preview = nextStarted(5000);
        assertEquals(PreViewImageActivity.class.getName(), preview.getComponent().getClassName());
        // A video opens the preview in Videos mode.
        assertEquals("Videos", preview.getStringExtra("KeyEvent"));

        list.getChildAt(2).performClick();
        dialogWith(R.id.btn_open).findViewById(R.id.btn_open).performClick();
        // An mp3 is refused with a toast, and no activity is started.
        assertEquals("File is not supported", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The file is deleted after listing, so the tap's download fails: the toast carries
        // not_found, the dialog closes and no partial file is left behind.
        new File(dropbox, "gone.txt").delete();
        list.getChildAt(1).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast().contains("not_found"), 5000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(appFolder(), "gone.txt").exists());

        // Opening a folder that does not exist gives a third toast; counting toasts tells it apart
        // from the earlier one with the same text.
        start(FilesActivity.class, FilesActivity.createIntent(app, "/photos"));
        idleUntil(() -> ShadowToast.shownToastCount() == 3, 5000);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not_found"));
    }

    @Test
    public void driveImportStopsWhenSignInFailsAndRefusesAnEmptyName() throws Exception {
        write(new File(drive, "Budget"), "rent,food\n");
        SelectActivity picker = picker().get();
        picker.findViewById(R.id.txt_driver).performClick();
        // A sign-in status of SIGN_IN_REQUIRED stops the flow, so no document chooser is started.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInStatus", new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(picker).getNextStartedActivityForResult());

        picker.findViewById(R.id.txt_driver).performClick();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.createDefault()).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        idleUntil(() -> (pick[0] = shadowOf(picker).getNextStartedActivityForResult()) != null, 5000);
        shadowOf(picker).receiveResult(pick[0].intent, Activity.RESULT_OK, new Intent().setData(DriveServerStandIn.Documents.uriOf("Budget")));
        Dialog importDialog = dialogWith(R.id.btn_ok_import);
        ((EditText) importDialog.findViewById(R.id.edit_import)).setText("");
        importDialog.findViewById(R.id.btn_ok_import).performClick();
        assertEquals("Please input file name folder!", ShadowToast.getTextOfLatestToast());
        assertTrue(importDialog.isShowing());
        // Cancel closes the dialog, and no file is written.
        importDialog.findViewById(R.id.btn_canel_import).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(importDialog.isShowing());
        assertFalse(new File(appFolder(), "Budget.txt").exists());
    }
}
