package com.cytaro.zipfileextract.zipfilecompressor.drive;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.widget.Toast;

import com.cytaro.zipfileextract.zipfilecompressor.drive.mime.MimeStorage;
import com.cytaro.zipfileextract.zipfilecompressor.model.ListItem;
import com.cytaro.zipfileextract.zipfilecompressor.utils.SettingsUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileHelper {

    /**
     * Strips only one slash, so "/a//" gives "/a/".
     */
    public static String trimTrailingSlash(String path) {
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    public static String getTotalStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Block size is cast to long before multiplying so the product cannot overflow int, e.g.
        // 4096 bytes × 1,000,000 blocks = 4,096,000,000; the result is a human-readable size
        // string.
        return Formatter.formatFileSize(SettingsUtils.getContext(), (long) stat.getBlockSize() * stat.getBlockCount());
    }

    public static String getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Counts only blocks available to the app, not every free block.
        return Formatter.formatFileSize(SettingsUtils.getContext(), (long) stat.getBlockSize() * stat.getAvailableBlocks());
    }

    public static ArrayList<String> getImagePaths(Context context) {
        return queryMediaPaths(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public static ArrayList<String> getVideoPaths(Context context) {
        return queryMediaPaths(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    public static List<File> getAudioFiles(Context context) {
        List<File> files = new ArrayList<>();
        // Same media query as images and videos, with each path wrapped as a File.
        for (String path : queryMediaPaths(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)) {
            files.add(new File(path));
        }
        return files;
    }

    /**
     * File paths of the media store's rows under uri. Without a media provider the list is empty.
     */
    private static ArrayList<String> queryMediaPaths(Context context, Uri uri) {
        ArrayList<String> paths = new ArrayList<>();
        // The DATA column holds each row's file path on disk.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        return paths;
    }

    /**
     * True for the document extensions that have an icon of that name (MimeStorage's values).
     */
    public static boolean isDocument(String extension) {
        return MimeStorage.getMimeMap().containsValue(extension);
    }

    /**
     * Views the item's file with an app for its content type (the item's label).
     */
    public static void openFile(Context context, List<ListItem> items, int index) {
        ListItem item = items.get(index);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(item.getFile()), item.getContentType());
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app can open this file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores e.g. "size" + "Descending", which FileUtils' folder lists then follow.
     */
    public static void saveSortOrder(String sortBy, String order) {
        SettingsUtils.setTypeData(sortBy + order);
    }

    public static boolean moveFileToDir(File file, File targetDir) {
        // The file keeps its own name inside the target folder.
        return move(file, new File(targetDir, file.getName()));
    }

    public static boolean moveFile(String srcPath, String destDir, String fileName) {
        return move(new File(srcPath), new File(destDir, fileName));
    }

    /**
     * renameTo fails across storage volumes; then the entry is copied and the original deleted.
     */
    private static boolean move(File src, File dest) {
        // Short-circuit order: copy runs only when rename fails, and the source is deleted only
        // after every copy step succeeded; false if any step fails.
        return src.renameTo(dest) || (copy(src, dest) && FileUtils.deleteFile(src));
    }

    private static boolean copy(File src, File dest) {
        // A folder is recreated at the destination and copied child by child; the first child that
        // fails stops the walk and returns false.
        if (src.isDirectory()) {
            dest.mkdirs();
            for (File child : src.listFiles()) {
                if (!copy(child, new File(dest, child.getName()))) return false;
            }
            return true;
        }
        try {
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of file, which ends the loop; each pass writes only the bytes
            // actually read.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Bytes of all files under the folder.
     */
    public static long getFolderSize(File file) {
        // listFiles gives null for a plain file, which then counts its own length; an empty folder
        // gives 0. E.g. a folder with a 100-byte file and a subfolder holding a 250-byte file sums
        // to 350.
        File[] children = file.listFiles();
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }
}
