/*
 * Drives the main screen through Robolectric, which lists the app folder and acts on its rows. The
 * tests check row text and opening images, audio and folders. They also check a track that cannot
 * play and thumbnails that load late, selection, new folder names, search, sort, delete and share.
 * The FileJobs helpers supply the files, launch MainActivity and perform the taps. The tests read
 * MainActivity's static screenMode, selectedPaths and currentPath. The tall h1000dp screen gives
 * room for every row.
 */
package com.cytaro.zipfileextract.zipfilecompressor;

import static com.cytaro.zipfileextract.zipfilecompressor.FileJobs.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cytaro.zipfileextract.zipfilecompressor.fragment.ChildenItemFragment;
import com.cytaro.zipfileextract.zipfilecompressor.utils.SettingsUtils;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MainScreenTest {

    @Test
    public void mainScreenListsTheAppFolderAndOpensFoldersImagesAndAudio() throws Exception {
        files("Docs/a.txt", "Docs/b.txt", "photo.png", "song.mp3");
        // The stamp is set to a fixed minute so the time text can be compared exactly. The
        // expected text has two spaces after the month.
        new File(dir, "photo.png").setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-17 00:51").getTime());
        launch();
        // Only the top level is listed, with the Docs folder first. Its own files don't appear.
        assertEquals(asList("Docs", "photo.png", "song.mp3"), rows(R.id.recyclerView_listData));
        assertEquals("Dec  17, 2026 00:51", ((TextView) row(R.id.recyclerView_listData, "photo.png").findViewById(R.id.txt_time)).getText().toString());
        // A folder row shows its child count, not a byte size.
        assertEquals("2 items", ((TextView) row(R.id.recyclerView_listData, "Docs").findViewById(R.id.txt_size_folder)).getText().toString());
        assertEquals(View.GONE, view(R.id.rela_empty).getVisibility());

        row(R.id.recyclerView_listData, "photo.png").performClick();
        Intent preview = AppTestSupport.nextStarted(2000);
        assertEquals(asList(new File(dir, "photo.png").getPath()), preview.getStringArrayListExtra("listpath"));
        // The preview gets only the tapped image's path, and Images as its KeyEvent extra.
        assertEquals("Images", preview.getStringExtra("KeyEvent"));

        // players() is called before this first tap, and the tap plays. In the next test a tap
        // with no prior players() call is refused.
        List<MediaPlayer> players = players();
        row(R.id.recyclerView_listData, "song.mp3").performClick();
        assertEquals(DataSource.toDataSource(new File(dir, "song.mp3").getPath()), shadowOf(players.get(0)).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        // A second tap on the playing track stops it, and the player ends.
        row(R.id.recyclerView_listData, "song.mp3").performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        row(R.id.recyclerView_listData, "Docs").performClick();
        idle();
        // Opening Docs pushes ChildenItemFragment and switches screenMode to 2.
        assertTrue(top() instanceof ChildenItemFragment);
        assertEquals("Docs", text(R.id.txt_name_file));
        assertEquals(2, MainActivity.screenMode);
    }

    /**
     * Returns the resource id that the row's ImageView drawable came from, so a test can tell
     * which icon is shown.
     */
    private static int icon(String name, int id) {
        return shadowOf(((ImageView) row(R.id.recyclerView_listData, name).findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aTrackNoPlayerOpensIsRefusedAndALateThumbnailSkipsTheRowItsHolderNowShows() throws Exception {
        files("song.mp3");
        launch();
        row(R.id.recyclerView_listData, "song.mp3").performClick();
        assertEquals("Error play media, the file is corrupted!", ShadowToast.getTextOfLatestToast());
        // After the refusal the row still shows the play icon.
        assertEquals(R.drawable.ic_play, icon("song.mp3", R.id.img_videos));

        // Thumbnails are held back, as a slow disk would, while the list changes under them.
        Glide.with(main.get()).pauseRequests();
        // A png is written while loads are paused. The refresh lists it, then the search leaves
        // only song.mp3, possibly in the holder that was loading the photo.
        AppTestSupport.png(new File(dir, "photo.png"), 0x3F7FBF);
        main.get().refreshFileList();
        assertEquals(asList("photo.png", "song.mp3"), rows(R.id.recyclerView_listData));
        ((EditText) view(R.id.edt_search_main)).setText("song");
        assertEquals(asList("song.mp3"), rows(R.id.recyclerView_listData));
        Glide.with(main.get()).resumeRequests();
        // The pause lets the held thumbnail finish loading.
        Thread.sleep(1000);
        // The song row must keep the mp3 icon and must not get the photo thumbnail meant for its
        // old row.
        assertEquals(R.drawable.mp3, icon("song.mp3", R.id.img_item));
    }

    @Test
    public void rowsAreSelectedOneByOneOrAllAndTheBarClosesWithItsCount() throws Exception {
        files("a.txt", "b.txt", "c.txt");
        launch();
        row(R.id.recyclerView_listData, "a.txt").findViewById(R.id.btn_choise_item).performClick();
        idle();
        assertEquals(View.VISIBLE, view(R.id.rela_choice).getVisibility());
        assertEquals("Select(1)", text(R.id.txt_amount));
        // Select all ticks all three files, and the static selectedPaths holds three paths.
        click(R.id.btn_choise_all);
        assertEquals("Select(3)", text(R.id.txt_amount));
        assertEquals(3, MainActivity.selectedPaths.size());
        // Closing hides both bars and empties selectedPaths.
        click(R.id.btn_close);
        assertEquals(View.GONE, view(R.id.rela_choice).getVisibility());
        assertEquals(View.GONE, view(R.id.rela_bottom).getVisibility());
        assertEquals(0, MainActivity.selectedPaths.size());
    }

    @Test
    public void newFolderTakesAFreeNameAndAnEmptyNameIsRefused() throws Exception {
        files("New/");
        launch();
        // Each pass asks for New while New exists. The first pass gets New (1) and the second gets
        // New (2).
        for (int i = 0; i < 2; i++) {
            click(R.id.rippleView);
            dialog(R.id.edit_newfolder, "New", R.id.btn_ok_newfolder);
        }
        assertEquals(asList("New", "New (1)", "New (2)"), rows(R.id.recyclerView_listData));
        assertTrue(new File(dir, "New (2)").isDirectory());
        click(R.id.rippleView);
        // An empty name is refused with a toast, and the dialog stays open.
        dialog(R.id.edit_newfolder, "", R.id.btn_ok_newfolder);
        assertEquals("New name can’t be empty!", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchFiltersTheMainListByNameUntilLeft() throws Exception {
        files("alpha.txt", "alps.png", "beta.txt");
        launch();
        click(R.id.btn_seach);
        assertEquals(View.VISIBLE, view(R.id.layout_search_main).getVisibility());
        ((EditText) view(R.id.edt_search_main)).setText("AL");
        assertEquals(asList("alpha.txt", "alps.png"), rows(R.id.recyclerView_listData));
        // Closing the search restores all rows, and the field still takes input afterwards.
        click(R.id.btn_close_search);
        assertEquals(3, rows(R.id.recyclerView_listData).size());
        ((EditText) view(R.id.edt_search_main)).setText("be");
        assertEquals(asList("beta.txt"), rows(R.id.recyclerView_listData));
        // The back button hides the search layout and restores the full list.
        click(R.id.btn_back_search_main);
        assertEquals(View.GONE, view(R.id.layout_search_main).getVisibility());
        assertEquals(3, rows(R.id.recyclerView_listData).size());
    }

    @Test
    public void sortIsAppliedKeptAndShownCheckedOnTheMainScreen() throws Exception {
        files("a_longest.txt", "b.txt", "c_long.txt", "Dir/");
        launch();
        click(R.id.btn_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_size).performClick();
        dialog(0, null, R.id.btn_Descending);
        // Dir stays first even in size descending. The files then run from largest to smallest.
        assertEquals(asList("Dir", "a_longest.txt", "c_long.txt", "b.txt"), rows(R.id.recyclerView_listData));
        // The saved setting joins the key and the direction.
        assertEquals("sizeDescending", SettingsUtils.getTypeData());
        click(R.id.btn_more);
        assertEquals(R.id.radio_size, ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radioGroup2)).getCheckedRadioButtonId());
        dialog(0, null, R.id.btn_Ascending);
        assertEquals(asList("Dir", "b.txt", "c_long.txt", "a_longest.txt"), rows(R.id.recyclerView_listData));
    }

    @Test
    public void deleteRemovesTheSelectionFromDiskAndShowsTheEmptyList() throws Exception {
        files("a.txt", "Dir/x.txt");
        launch();
        // Select all takes in Dir as well. After the delete, dir is empty, so the folder goes with
        // x.txt inside it.
        click(R.id.btn_choise_all);
        click(R.id.rela_delete);
        dialog(0, null, R.id.btn_ok_delete);
        assertEquals(0, dir.list().length);
        assertEquals(0, rows(R.id.recyclerView_listData).size());
        assertEquals(View.VISIBLE, view(R.id.rela_empty).getVisibility());
        assertEquals(View.GONE, view(R.id.rela_choice).getVisibility());
    }

    @Test
    public void shareSendsTheSelectedFiles() throws Exception {
        files("a.txt", "b.txt");
        launch();
        click(R.id.btn_choise_all);
        click(R.id.rela_share);
        // The share starts a chooser that wraps the send intent.
        Intent chooser = AppTestSupport.nextStarted(2000);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // The URIs are built from currentPath, which is the app folder on this screen, and come in
        // row order.
        assertEquals(Uri.fromFile(new File(MainActivity.currentPath, "a.txt")), uris.get(0));
        assertEquals(Uri.fromFile(new File(MainActivity.currentPath, "b.txt")), uris.get(1));
    }
}
