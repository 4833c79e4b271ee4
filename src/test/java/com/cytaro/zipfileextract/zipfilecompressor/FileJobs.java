package com.cytaro.zipfileextract.zipfilecompressor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytaro.zipfileextract.zipfilecompressor.drive.FileHelper;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileUtils;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.MainActivity;


import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Drives MainActivity and its folder screen as a user does, on files made in a fresh app folder. */
final class FileJobs {
    static File dir;
    static ActivityController<MainActivity> main;
    /** The activity whose views are looked up: MainActivity unless a test sets another. */
    static Activity screen;

    /** A fresh app folder holding the named entries (a trailing "/" makes a folder; a file holds its own name). */
    static void files(String... names) throws Exception {
        AppTestSupport.registerStandIns();
        screen = null;
        dir = AppTestSupport.appFolder();
        FileUtils.deleteFile(dir);
        for (String name : names) {
            if (name.endsWith("/")) new File(dir, name).mkdirs();
            else AppTestSupport.write(new File(dir, name), name);
        }
        FileHelper.saveSortOrder("name", "Ascending");
    }

    static MainActivity launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    static <T extends View> T view(int id) {
        return (screen != null ? screen : main.get()).findViewById(id);
    }

    static void click(int id) {
        view(id).performClick();
        idle();
    }

    static Fragment top() {
        return main.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    static List<String> rows(int listId) {
        idle();
        return AppTestSupport.names(view(listId));
    }

    static View row(int listId, String name) {
        RecyclerView list = view(listId);
        return list.getChildAt(rows(listId).indexOf(name));
    }

    /** The latest dialog: types the text (if any) into its field and taps the button. */
    static void dialog(int fieldId, String text, int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (text != null) ((EditText) dialog.findViewById(fieldId)).setText(text);
        dialog.findViewById(buttonId).performClick();
        idle();
    }

    /** A finger put down on the folder screen's row at x, moved to toX and lifted. */
    static void touch(String name, float x, float toX) {
        RecyclerView list = view(R.id.recycler_childen);
        float y = row(R.id.recycler_childen, name).getTop() + 30;
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], i == 0 ? x : toX, y, 0));
        idle();
    }

    /** Launches MainActivity and taps the folder's row on it. */
    static void openFolder(String name) {
        launch();
        row(R.id.recyclerView_listData, name).performClick();
        idle();
    }

    /** The media players the app creates from now on; any file plays. */
    static List<MediaPlayer> players() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    static void tapRow(String name) {
        touch(name, 100, 100);
    }

    /** Swipes the row open to the left and taps the option it reveals. */
    static void swipeOption(String name, int optionId) {
        View option = row(R.id.recycler_childen, name).findViewById(optionId);
        touch(name, 300, 10);
        float x = ((View) option.getParent()).getLeft() + option.getLeft() + 10;
        touch(name, x, x);
    }
}
