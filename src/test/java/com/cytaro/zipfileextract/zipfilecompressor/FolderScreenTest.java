/*
 * Drives the folder screen through Robolectric, which opens when a folder row in the main list is
 * tapped. The tests cover moving by rows, breadcrumb and back, pull-to-refresh, playing audio and
 * previewing images, and new folders. They also cover search, sort, swipe rename and delete, and
 * the selection bar. The FileJobs helpers supply the files, the activity and the taps. The tests
 * check both the rows shown and the files on disk. The tall h1000dp screen gives room for the rows
 * of these small folders.
 */
package com.cytaro.zipfileextract.zipfilecompressor;

import static com.cytaro.zipfileextract.zipfilecompressor.FileJobs.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytaro.zipfileextract.zipfilecompressor.adapter.PathItemAdapter;
import com.cytaro.zipfileextract.zipfilecompressor.utils.AppConstants;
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
import java.lang.reflect.Method;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FolderScreenTest {

    /**
     * Index 0 is the app folder's crumb, since tapping it returns to the main screen. Index 1 is
     * Top and index 2 is Mid.
     */
    private static View crumb(int index) {
        return ((RecyclerView) view(R.id.fragment_storage_path)).getChildAt(index);
    }

    /** The breadcrumb starts at or below the bar's bottom edge, after a layout pass. */
    private static boolean belowBar(int barId) {
        // isShown is checked as well, so a hidden bar whose old bounds still fit does not pass.
        return view(R.id.fragment_storage_path).getTop() >= view(barId).getBottom() && view(barId).isShown();
    }

    @Test
    public void folderScreenWalksByRowsBreadcrumbBackAndPullToRefresh() throws Exception {
        // The first entry nests four folders. t.txt sits beside Mid, so Top lists two rows.
        files("Top/Mid/Low/Deep/", "Top/t.txt");
        openFolder("Top");
        tapRow("Mid");
        assertEquals("Mid", text(R.id.txt_name_file));
        tapRow("Low");
        assertEquals("Low", text(R.id.txt_name_file));
        assertEquals(asList("Deep"), rows(R.id.recycler_childen));
        assertEquals("Mid", ((TextView) crumb(2).findViewById(R.id.path_list_text)).getText());
        // The crumb's tag is the path from the app tag down to that crumb's folder, ending in a
        // slash.
        assertEquals(AppConstants.appTag + "/Top/Mid/", crumb(2).getTag());
        // Tapping the Mid crumb jumps from Low back to Mid, so Low becomes the only row.
        crumb(2).performClick();
        assertEquals(asList("Low"), rows(R.id.recycler_childen));
        // Back goes to the parent, Top, and not to Low, the screen shown before the crumb tap.
        main.get().onBackPressed();
        assertEquals("Top", text(R.id.txt_name_file));
        assertEquals(asList("Mid", "t.txt"), rows(R.id.recycler_childen));

        // The new file is written after the listing. It must not appear until the refresh.
        AppTestSupport.write(new File(dir, "Top/u.txt"), "u");
        SwipeRefreshLayout swipe = view(R.id.swipe_refresh_data_fragment);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The finger goes down at y 20, moves to 40, is dragged to 500 and released there. That is
        // a 480-pixel pull.
        int[] ys = {20, 40, 500, 500};
        // Events are one millisecond apart, all starting from the same down time.
        for (int i = 0; i < 4; i++) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, ys[i], 0));
        assertTrue(swipe.isRefreshing());
        // Robolectric draws no frames: the spinner's slide-in animation is ended by hand.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // Ending the animation lets the refresh run. The refresh relists the folder, so u.txt
        // appears and refreshing stops.
        animationEnd.invoke(swipe.getChildAt(1));
        assertFalse(swipe.isRefreshing());
        assertEquals(asList("Mid", "t.txt", "u.txt"), rows(R.id.recycler_childen));

        // Back from Top leaves the folder screen: no fragment is on top and screenMode returns to
        // 1, the main list's mode.
        main.get().onBackPressed();
        idle();
        assertNull(top());
        assertEquals(1, MainActivity.screenMode);
        row(R.id.recyclerView_listData, "Top").performClick();
        idle();
        tapRow("Mid");
        // Crumb 0 goes straight back to the main screen from two levels down.
        crumb(0).performClick();
        idle();
        assertNull(top());

        // A path outside the app folder has no crumbs.
        PathItemAdapter outside = new PathItemAdapter(main.get(), null);
        outside.setPath(dir.getParent() + "/Other");
        assertEquals(0, outside.getItemCount());
    }

    @Test
    public void folderScreenOpensImagesPlaysTheTappedAudioAndKeepsItsFolderForNewFolders() throws Exception {
        files("Top/Sub/", "Top/a.png", "Top/b.mp3");
        openFolder("Top");
        tapRow("b.mp3");
        // No player opens the file yet: the tap is refused, and the next one tries again.
        assertEquals("Error play media, the file is corrupted!", ShadowToast.getTextOfLatestToast());
        // The list is read after the refused tap. Its first player is expected to hold b.mp3 once
        // the second tap plays it.
        List<MediaPlayer> players = players();
        tapRow("b.mp3");
        assertEquals(DataSource.toDataSource(new File(dir, "Top/b.mp3").getPath()), shadowOf(players.get(0)).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        // A third tap on the playing track stops it, and the player ends.
        tapRow("b.mp3");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

        // The image tap must still work after the activity is paused and resumed.
        main.pause().resume();
        tapRow("a.png");
        Intent preview = AppTestSupport.nextStarted(2000);
        // The preview gets only the tapped image's path, not the other files in Top.
        assertEquals(asList(new File(dir, "Top/a.png").getPath()), preview.getStringArrayListExtra("listpath"));
        // Only the preview was started, with nothing queued behind it.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        // The new folder is made in Top, where the screen stands, and not in the app folder. It
        // sorts with Sub ahead of the files, and the title stays Top.
        click(R.id.btn_add_file);
        dialog(R.id.edit_newfolder, "Made", R.id.btn_ok_newfolder);
        assertTrue(new File(dir, "Top/Made").isDirectory());
        assertEquals(asList("Made", "Sub", "a.png", "b.mp3"), rows(R.id.recycler_childen));
        assertEquals("Top", text(R.id.txt_name_file));
    }

    @Test
    public void folderScreenSearchesAndSortsItsFolder() throws Exception {
        files("Top/a_longest.txt", "Top/b.txt", "Top/c_long.txt");
        openFolder("Top");
        click(R.id.btn_seach_file);
        // Opening search pushes the breadcrumb below the search bar.
        assertTrue(belowBar(R.id.layout_search));
        ((EditText) view(R.id.edt_search_childent)).setText("B");
        assertEquals(asList("b.txt"), rows(R.id.recycler_childen));
        // Tapping this view brings back all three rows.
        click(R.id.imageView);
        assertEquals(3, rows(R.id.recycler_childen).size());

        click(R.id.btn_sort_select);
        // The size radio is picked first. dialog with id 0 and no text just presses Descending.
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_size).performClick();
        dialog(0, null, R.id.btn_Descending);
        // The expected size order runs largest to smallest: a_longest.txt, then c_long.txt, then
        // b.txt.
        assertEquals(asList("a_longest.txt", "c_long.txt", "b.txt"), rows(R.id.recycler_childen));
        click(R.id.btn_sort_select);
        // Reopening the dialog must show the saved key checked.
        assertEquals(R.id.radio_size, ((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radioGroup2)).getCheckedRadioButtonId());
    }

    @Test
    public void swipeRenameKeepsTheExtensionRefusesATakenNameAndTakesNamesWithoutDot() throws Exception {
        files("Top/Sub/", "Top/a.txt", "Top/b.txt", "Top/README");
        openFolder("Top");
        swipeOption("a.txt", R.id.btn_renamemain);
        // The rename field starts with the name without its extension.
        assertEquals("a", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_rename)).getText().toString());
        // b is taken as b.txt, which already exists, so the rename is refused.
        dialog(R.id.edit_rename, "b", R.id.btn_ok_rename);
        assertEquals("Choice another name. File is existed.", ShadowToast.getTextOfLatestToast());
        dialog(R.id.edit_rename, "c", R.id.btn_ok_rename);
        // A name with no dot is replaced whole, and nothing is appended.
        swipeOption("README", R.id.btn_renamemain);
        dialog(R.id.edit_rename, "NOTES", R.id.btn_ok_rename);
        // A folder keeps exactly the typed name.
        swipeOption("Sub", R.id.btn_renamemain);
        dialog(R.id.edit_rename, "Box", R.id.btn_ok_rename);
        assertEquals(asList("Box", "b.txt", "c.txt", "NOTES"), rows(R.id.recycler_childen));
        // The TreeSet sorts by code point, which puts uppercase first, so the disk check does not
        // depend on the row order.
        assertEquals("[Box, NOTES, b.txt, c.txt]", new java.util.TreeSet<>(asList(new File(dir, "Top").list())).toString());
    }

    @Test
    public void swipeDeleteRemovesOneRowAndTheBarDeletesTheSelection() throws Exception {
        files("Top/a.txt", "Top/b.txt");
        openFolder("Top");
        swipeOption("a.txt", R.id.btn_deltais);
        // The swipe delete removes the file from disk and its row from the list.
        dialog(0, null, R.id.btn_ok_delete);
        assertEquals(asList("b.txt"), asList(new File(dir, "Top").list()));
        assertEquals(asList("b.txt"), rows(R.id.recycler_childen));
        // Ticking a row opens the bar with a count of 1.
        row(R.id.recycler_childen, "b.txt").findViewById(R.id.btn_choise_item).performClick();
        idle();
        assertEquals("Select(1)", text(R.id.txt_amount_ch));
        click(R.id.rela_delete_ch);
        dialog(0, null, R.id.btn_ok_delete);
        assertEquals(0, new File(dir, "Top").list().length);
        // Deleting the last file shows the empty view.
        assertEquals(View.VISIBLE, view(R.id.rela_empty_select).getVisibility());
    }

    /**
     * A 360dp width is narrow. Each bar button's last child, its label, must still fit on one
     * line.
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void selectionBarShowsAboveTheBreadcrumbSharesAndClosesWithRowsUnchecked() throws Exception {
        files("Top/a.txt", "Top/b.txt");
        openFolder("Top");
        for (String name : asList("a.txt", "b.txt")) row(R.id.recycler_childen, name).findViewById(R.id.btn_choise_item).performClick();
        idle();
        // With two rows ticked, the selection bar sits above the breadcrumb.
        assertTrue(belowBar(R.id.rela_choise_ch));
        ViewGroup bar = view(R.id.rela_bottom_ch);
        for (int i = 0; i < bar.getChildCount(); i++) {
            ViewGroup button = (ViewGroup) bar.getChildAt(i);
            TextView label = (TextView) button.getChildAt(button.getChildCount() - 1);
            assertEquals(label.getText() + " on one line", 1, label.getLineCount());
        }

        click(R.id.rela_share_ch);
        // The started intent is a chooser that wraps the send intent. The file URIs follow row
        // order.
        Intent send = AppTestSupport.nextStarted(2000).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(asList(Uri.fromFile(new File(dir, "Top/a.txt")), Uri.fromFile(new File(dir, "Top/b.txt"))),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // Closing the bar puts the breadcrumb back under relativeLayout2 and returns each tick to
        // the empty circle.
        click(R.id.btn_close_ch);
        assertTrue(belowBar(R.id.relativeLayout2));
        ImageView check = row(R.id.recycler_childen, "a.txt").findViewById(R.id.btn_choise_item);
        assertEquals(R.drawable.ic_circle, shadowOf(check.getDrawable()).getCreatedFromResId());
    }
}
