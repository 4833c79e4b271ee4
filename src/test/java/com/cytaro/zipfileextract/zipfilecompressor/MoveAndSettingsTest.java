/*
 * Drives the move screen and the settings screen under Robolectric, using files that the FileJobs
 * helpers lay out in the app folder dir. The move helper builds MoveActivity from the intent that
 * the main or folder screen started, and keeps it in screen. Once a move screen has finished and
 * its result has gone to the main activity, the test sets screen back to null before it reads the
 * main lists. Each move is checked on disk and in the rows shown.
 */
package com.cytaro.zipfileextract.zipfilecompressor;

import static com.cytaro.zipfileextract.zipfilecompressor.FileJobs.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cytaro.zipfileextract.zipfilecompressor.view.activity.MoveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MoveAndSettingsTest {

    /**
     * setup() creates, starts and resumes MoveActivity for the intent, and idle() lets queued work
     * run before the screen is returned.
     */
    private static Activity move(Intent request) {
        screen = Robolectric.buildActivity(MoveActivity.class, request).setup().get();
        idle();
        return screen;
    }

    @Test
    public void moveTakesTheSelectionToTheFolderPickedOnTheMoveScreen() throws Exception {
        // Dest and Dest/Inner are folders and a.txt is a file. pic.png is one solid colour, so its
        // thumbnail reads back at pixel (5, 5) as 0xFF3F7FBF, which is the given RGB with full
        // alpha.
        files("a.txt", "Dest/Inner/");
        AppTestSupport.png(new File(dir, "Dest/pic.png"), 0x3F7FBF);
        launch();
        // Selecting a.txt and tapping the move button starts MoveActivity; the intent is kept for
        // the move screen and for the later result.
        row(R.id.recyclerView_listData, "a.txt").findViewById(R.id.btn_choise_item).performClick();
        click(R.id.rela_movie);
        Intent request = AppTestSupport.nextStarted(2000);
        Activity move = move(request);
        assertEquals(asList("Dest", "a.txt"), rows(R.id.recycler_move));
        click(R.id.btn_done_move_ch);
        // Tapping Done in the folder the selection came from only shows the canmove toast.
        assertEquals(move.getString(R.string.canmove), ShadowToast.getTextOfLatestToast());
        row(R.id.recycler_move, "a.txt").performClick();
        assertEquals("Can't move here!", ShadowToast.getTextOfLatestToast());
        row(R.id.recycler_move, "Dest").performClick();
        ImageView icon = row(R.id.recycler_move, "pic.png").findViewById(R.id.img_item);
        // The thumbnail arrives later, so the check polls for up to 5000 ms.
        AppTestSupport.idleUntil(() -> icon.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(5, 5) == 0xFF3F7FBF, 5000);
        row(R.id.recycler_move, "Inner").performClick();
        assertEquals("Inner", text(R.id.txt_name_move));
        click(R.id.btn_back_move);
        assertEquals(asList("Inner", "pic.png"), rows(R.id.recycler_move));
        RecyclerView crumbs = view(R.id.fragment_storage_path_move);
        crumbs.getChildAt(0).performClick();
        assertEquals(asList("Dest", "a.txt"), rows(R.id.recycler_move));
        row(R.id.recycler_move, "Dest").performClick();
        // Re-entering Dest leaves two crumbs, because the Inner crumb was dropped by the jump back
        // to the root.
        assertEquals(2, crumbs.getAdapter().getItemCount());
        row(R.id.recycler_move, "Inner").performClick();
        click(R.id.btn_back_move);
        // Entering Inner and then going back ends in Dest, so Done moves a.txt there and finishes
        // the screen.
        click(R.id.btn_done_move_ch);
        assertTrue(move.isFinishing());

        // The finished screen's result intent is passed to the main activity under the request it
        // started.
        shadowOf(main.get()).receiveResult(request, Activity.RESULT_OK, shadowOf(move).getResultIntent());
        screen = null;
        assertTrue(new File(dir, "Dest/a.txt").exists());
        assertEquals(asList("Dest"), rows(R.id.recyclerView_listData));

        row(R.id.recyclerView_listData, "Dest").performClick();
        idle();
        row(R.id.recycler_childen, "a.txt").findViewById(R.id.btn_choise_item).performClick();
        click(R.id.rela_movie_ch);
        Intent fromFolder = AppTestSupport.nextStarted(2000);
        move(fromFolder);
        row(R.id.recycler_move, "Dest").performClick();
        row(R.id.recycler_move, "Inner").performClick();
        click(R.id.btn_done_move_ch);
        shadowOf(main.get()).receiveResult(fromFolder, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        screen = null;
        // From inside Dest the same flow moves a.txt on into Dest/Inner, and the open folder list
        // refreshes without it.
        assertEquals("Move sucsess!", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(dir, "Dest/Inner/a.txt").exists());
        assertEquals(asList("Inner", "pic.png"), rows(R.id.recycler_childen));

        move(request);
        click(R.id.btn_back_move);
        assertTrue(screen.isFinishing());
        move(request);
        click(R.id.btn_cancel_move_ch);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void filesScrolledIntoRowsThatShowedFoldersOrVideosAreCoveredWithoutAPlayBadge() throws Exception {
        String[] names = new String[30];
        // Names 0 to 7 are the folders A0/ to A7/, 8 to 15 are the videos b8.mp4 to b15.mp4, and
        // 16 to 29 are the plain files z16 to z29.
        for (int i = 0; i < 30; i++) names[i] = i < 8 ? "A" + i + "/" : i < 16 ? "b" + i + ".mp4" : "z" + i;
        files(names);
        move(new Intent(RuntimeEnvironment.getApplication(), MoveActivity.class));
        RecyclerView list = view(R.id.recycler_move);
        // The files scrolled in take the holders the folders and videos left.
        for (int i = 0; i < 30; i++) list.scrollBy(0, 72);
        idle();
        // Thirty scrolls of 72 pixels, 2160 in all, reach the end of the list, so the last row
        // shown is z29.
        assertEquals("z29", AppTestSupport.names(list).get(list.getChildCount() - 1));
        // Every row then on screen must hide the play badge and show the bg_disable cover.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.img_videos).getVisibility());
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.bg_disable).getVisibility());
        }
    }

    @Test
    public void settingsShowTheAppFolderSizeOpenTheRateLinkAndGoBack() throws Exception {
        files();
        // Only x, five bytes long, is in the folder, so settings reports 5 B.
        AppTestSupport.write(new File(dir, "x"), "12345");
        launch();
        click(R.id.btn_settings);
        assertEquals("5 B", text(R.id.txt_size_st));
        click(R.id.relativeLayout9);
        Intent rate = AppTestSupport.nextStarted(2000);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.cytaro.zipfileextract.zipfilecompressor&hl=en"), rate.getData());
        click(R.id.btn_back_setting);
        assertNull(top());
    }
}
