/*
 * Checks three pure helpers with literal inputs and exact expected outputs: CommandBuilder's 7-Zip
 * command strings, FileUtils' output-folder and nested-archive rules, and FileUtils.sortFileItems,
 * which turns a flat archive listing into a tree. Each test calls the helper directly and compares
 * strings or names, so no activity is started.
 */
package com.cytaro.zipfileextract.zipfilecompressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.cytaro.zipfileextract.zipfilecompressor.command.CommandBuilder;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileItem;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the archive jobs rest on: 7-Zip command lines, output folders, nested archives, the listing's tree. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveRulesTest {

    @Test
    public void commandLinesQuoteEveryPathAndNameTheGzipAndBzip2Formats() {
        // Two sources, one holding a space, so the multi-file forms show each path quoted as its
        // own argument.
        ArrayList<String> two = new ArrayList<>(Arrays.asList("/s/My Docs/a.txt", "/s/b.txt"));
        // Extract form: the source is quoted, -o is joined to the target inside one quoted
        // argument, and -aoa comes last.
        assertEquals("7z x '/s/My Docs/a.zip' '-o/s/My Docs/a' -aoa", CommandBuilder.buildExtractCommand("/s/My Docs/a.zip", "/s/My Docs/a"));
        assertEquals("7z x '/s/a.zip' '-o/s/a' '-pmy pw' -aoa", CommandBuilder.buildPasswordCommand("/s/a.zip", "/s/a", "my pw"));
        // The listing's -o is built from Environment and the application id, so the expectation
        // follows whatever external storage directory the test runtime reports.
        assertEquals("7z l '/s/a b.zip' -slt '-o" + Environment.getExternalStorageDirectory()
                + "/Android/data/" + BuildConfig.APPLICATION_ID + "/files'", CommandBuilder.buildListCommand("/s/a b.zip"));
        // Format names map to 7-Zip type names: gz gives -tgzip and bz2 gives -tbzip2; a password
        // becomes a quoted -p argument after the sources.
        assertEquals("7z a -tgzip '/s/o.gz' '/s/o.tar'", CommandBuilder.buildCompressCommand("/s/o.tar", "/s/o.gz", "gz"));
        assertEquals("7z a -tbzip2 '/s/o.bz2' '/s/o.tar' '-px'", CommandBuilder.buildCompressCommand("/s/o.tar", "/s/o.bz2", "bz2", "x"));
        assertEquals("7z a -tzip '/s/o.zip' '/s/My Docs/a.txt' '/s/b.txt'", CommandBuilder.buildCompressCommand(two, "/s/o.zip", "zip"));
        assertEquals("7z a -tzip '/s/o.zip' '/s/My Docs/a.txt' '/s/b.txt' '-pp w'", CommandBuilder.buildCompressCommand(two, "/s/o.zip", "zip", "p w"));
    }

    @Test
    public void outputFolderDropsOneExtensionAndOnlyCompressedTarsAreNested() {
        assertEquals("/s/a", FileUtils.getOutputDir("/s/a.zip"));
        // Only the last extension is dropped, so a.tar.gz yields a.tar; applying the rule twice to
        // a.TGZ must still end at /s/a.
        assertEquals("/s/a.tar", FileUtils.getOutputDir("/s/a.tar.gz"));
        assertEquals("/s/a", FileUtils.getOutputDir(FileUtils.getOutputDir("/s/a.TGZ")));
        // A dot in a folder name is not an extension: with no dot after the last slash, the path
        // comes back unchanged.
        assertEquals("/s.d/readme", FileUtils.getOutputDir("/s.d/readme"));
        // Nested means a compressed tar, in the double-suffix or the single-suffix form and in any
        // case; a bare .gz, or a zip whose inner name ends in .tar.gz, does not count.
        assertTrue(FileUtils.isNestedArchive("/s/A.TAR.GZ") && FileUtils.isNestedArchive("/s/a.tbz2"));
        assertFalse(FileUtils.isNestedArchive("/s/a.gz") || FileUtils.isNestedArchive("/s/a.tar.gz.zip"));
    }

    @Test
    public void listingBecomesATreeWithFoldersFirstAndUnlistedFoldersAdded() {
        ArrayList<FileItem> flat = new ArrayList<>();
        // The folder entry doc is listed last and doc/deep is never listed, so the tree has to
        // reorder entries and also create the missing deep folder.
        for (String path : new String[]{"z.txt", "doc/deep/c.txt", "doc/b.txt", "doc"}) {
            flat.add(new FileItem(path, 1, path.equals("doc")));
        }
        List<FileItem> top = FileUtils.sortFileItems(flat);
        // Folders come before files at each level: doc before z.txt, and deep before b.txt inside
        // doc.
        assertEquals(Arrays.asList("doc", "z.txt"), names(top));
        assertEquals(Arrays.asList("deep", "b.txt"), names(top.get(0).getChildren()));
        assertEquals(Arrays.asList("c.txt"), names(top.get(0).getChildren().get(0).getChildren()));
        assertTrue(top.get(0).getChildren().get(0).isDirectory());
    }

    private static List<String> names(List<FileItem> items) {
        List<String> names = new ArrayList<>();
        for (FileItem item : items) names.add(item.getName());
        return names;
    }
}
