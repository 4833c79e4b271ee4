/*
 * Tests the file rules below the screens. FileUtils.loadFileItems must list folders first and
 * order the files by the key and direction saved through FileHelper.saveSortOrder. The settings
 * screen must show the folder's size, dividing by 1024 for each unit and dropping any fraction.
 */
package com.cytaro.zipfileextract.zipfilecompressor;

import static com.cytaro.zipfileextract.zipfilecompressor.FileJobs.*;
import static org.junit.Assert.assertEquals;

import com.cytaro.zipfileextract.zipfilecompressor.drive.FileHelper;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileItem;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class FileRulesTest {

    @Test
    public void listingsPutFoldersFirstThenFollowTheSavedKeyAndDirection() throws Exception {
        files("Zed/", "b.txt", "a_long.png", "cc.mp3");
        // These times give b.txt the oldest stamp and a_long.png the newest, so date descending
        // expects a_long.png, then cc.mp3, then b.txt.
        new File(dir, "b.txt").setLastModified(1000000L);
        new File(dir, "cc.mp3").setLastModified(2000000L);
        new File(dir, "a_long.png").setLastModified(3000000L);
        // Each row holds a key, a direction and the expected space-joined names. Zed leads every
        // row, even name descending, because folders come first. Type ascending follows the
        // extension: mp3, then png, then txt.
        String[][] cases = {
                {"name", "Ascending", "Zed a_long.png b.txt cc.mp3"},
                {"name", "Descending", "Zed cc.mp3 b.txt a_long.png"},
                {"type", "Ascending", "Zed cc.mp3 a_long.png b.txt"},
                {"size", "Ascending", "Zed b.txt cc.mp3 a_long.png"},
                {"date", "Descending", "Zed a_long.png cc.mp3 b.txt"}};
        for (String[] sort : cases) {
            FileHelper.saveSortOrder(sort[0], sort[1]);
            StringBuilder names = new StringBuilder();
            for (FileItem item : FileUtils.loadFileItems(dir.getPath())) names.append(' ').append(item.getName());
            // Key and direction form the failure message, so a failure names the case that broke.
            assertEquals(sort[0] + sort[1], sort[2], names.toString().trim());
        }
        // A folder that doesn't exist yields an empty list, not an exception.
        assertEquals(0, FileUtils.loadFileItems(dir + "/missing").size());
    }

    @Test
    public void settingsSizeStepsDownBy1024PerUnit() throws Exception {
        files();
        launch();
        // The sizes show truncation. 1536/1024 = 1.5 gives 1 KB, and 3500000 bytes is about 3.34
        // MB, shown as 3 MB. 2047 << 20 is 2047 MB, about 1.999 GB, shown as 1 GB and not 2.
        long[] sizes = {1536, 3500000, 2047L << 20};
        String[] shown = {"1 KB", "3 MB", "1 GB"};
        for (int i = 0; i < 3; i++) {
            // The same file is resized on each pass, and settings is reopened, so the text must
            // reflect the current length.
            try (RandomAccessFile file = new RandomAccessFile(new File(dir, "big"), "rw")) {
                file.setLength(sizes[i]);
            }
            click(R.id.btn_settings);
            assertEquals(shown[i], text(R.id.txt_size_st));
            click(R.id.btn_back_setting);
        }
    }
}
