package com.cytaro.zipfileextract.zipfilecompressor.drive;

import android.os.Environment;

import com.cytaro.zipfileextract.zipfilecompressor.utils.AppConstants;
import com.cytaro.zipfileextract.zipfilecompressor.utils.FileTypeChecker;
import com.cytaro.zipfileextract.zipfilecompressor.utils.SettingsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileUtils {

    private static final List<String> archiveExtensions = Arrays.asList(
            "rar", "zip", "7z", "bz2", "bzip2", "tbz2", "tbz", "gz", "gzip", "tgz", "tar", "xz", "txz");
    // Compressed tars: 7-Zip unpacks them to a .tar first, so they take two passes.
    private static final String[] nestedExtensions = {".tar.gz", ".tgz", ".tar.bz2", ".tbz2", ".tbz", ".tar.xz", ".txz"};

    /**
     * The folder's entries in the saved sort order. A missing or unreadable folder gives an empty
     * list.
     */
    public static ArrayList<FileItem> loadFileItems(String dir) {
        ArrayList<FileItem> items = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                items.add(new FileItem(file));
            }
            Collections.sort(items, savedOrder());
        }
        return items;
    }

    /**
     * Folders first, then the key and direction saved by FileHelper.saveSortOrder.
     */
    private static Comparator<FileItem> savedOrder() {
        final String order = SettingsUtils.getTypeData();
        return (a, b) -> {
            if (a.isDirectory() != b.isDirectory()) return a.isDirectory() ? -1 : 1;
            int result;
            if (order.startsWith("name")) {
                result = a.getName().compareToIgnoreCase(b.getName());
            } else if (order.startsWith("type")) {
                result = a.getIconName().compareTo(b.getIconName());
            } else if (order.startsWith("size")) {
                result = Long.valueOf(a.getSize()).compareTo(b.getSize());
            } else {
                result = Long.valueOf(time(a)).compareTo(time(b));
            }
            return order.endsWith("Descending") ? -result : result;
        };
    }

    private static long time(FileItem item) {
        return item.getModifiedDate() == null ? 0 : item.getModifiedDate().getTime();
    }

    /**
     * Turns a flat archive listing into its tree and returns the top level. Each entry goes under
     * the folder its path names (a folder the listing leaves out is added), and every level is
     * sorted like a folder on disk.
     */
    public static ArrayList<FileItem> sortFileItems(ArrayList<FileItem> entries) {
        Map<String, FileItem> folders = new HashMap<>();
        for (FileItem entry : entries) {
            if (entry.isDirectory()) folders.put(entry.getPath(), entry);
        }
        ArrayList<FileItem> topLevel = new ArrayList<>();
        for (FileItem entry : entries) {
            addToTree(entry, folders, topLevel);
        }
        sortTree(topLevel, savedOrder());
        return topLevel;
    }

    private static void addToTree(FileItem entry, Map<String, FileItem> folders, ArrayList<FileItem> topLevel) {
        int slash = entry.getPath().lastIndexOf('/');
        if (slash < 0) {
            topLevel.add(entry);
            return;
        }
        String parentPath = entry.getPath().substring(0, slash);
        FileItem parent = folders.get(parentPath);
        if (parent == null) {
            parent = new FileItem(parentPath, 0, true);
            folders.put(parentPath, parent);
            addToTree(parent, folders, topLevel);
        }
        parent.addChild(entry);
    }

    private static void sortTree(ArrayList<FileItem> items, Comparator<FileItem> order) {
        Collections.sort(items, order);
        for (FileItem item : items) {
            sortTree(item.getChildren(), order);
        }
    }

    public static boolean isArchive(String path) {
        return archiveExtensions.contains(path.substring(path.lastIndexOf('.') + 1).toLowerCase());
    }

    public static boolean isNestedArchive(String path) {
        String lower = path.toLowerCase();
        for (String extension : nestedExtensions) {
            if (lower.endsWith(extension)) return true;
        }
        return false;
    }

    /**
     * The folder an archive is extracted into: its path without the last extension, so /x/a.zip
     * gives /x/a and /x/a.tar.gz gives /x/a.tar. A short compressed-tar name gives the .tar folder
     * (/x/a.tgz gives /x/a.tar), so that applying it again reaches a different folder.
     */
    public static String getOutputDir(String archivePath) {
        int dot = archivePath.lastIndexOf('.');
        if (dot <= archivePath.lastIndexOf('/')) return archivePath;
        String base = archivePath.substring(0, dot);
        return archivePath.substring(dot + 1).toLowerCase().matches("tgz|tbz2?|txz") ? base + ".tar" : base;
    }

    public static String getExtractPath(String archivePath) {
        return getOutputDir(archivePath);
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static String buildFilePath(String basePath, String extension) {
        return basePath + "." + extension;
    }

    /**
     * The Temp folder inside the app folder, where DialogCompress keeps reduced images and the
     * intermediate tar.
     */
    private static File tempFolder() {
        return new File(Environment.getExternalStorageDirectory() + "/" + AppConstants.appTag + "/Temp");
    }

    public static void createTempFolder() {
        tempFolder().mkdirs();
    }

    public static void deleteTempFolder() {
        deleteFile(tempFolder());
    }

    public static boolean isImage(String path) {
        return FileTypeChecker.isImage(path);
    }

    /**
     * The first free sibling of the path: "/x/New" gives "/x/New (1)", or "/x/New (2)" when that
     * exists too.
     */
    public static String getUniqueFolderPath(String existingPath) {
        String path = existingPath;
        for (int i = 1; new File(path).exists(); i++) {
            path = existingPath + " (" + i + ")";
        }
        return path;
    }
}
