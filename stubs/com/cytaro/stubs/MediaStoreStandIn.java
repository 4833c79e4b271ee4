// Stand-in for the device's media store provider (authority "media"): answers MediaStore image, video and
// audio queries on the external volume from the files found under external storage, by extension.
package com.cytaro.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {

    public static final String AUTHORITY = "media";

    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi");
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "ogg", "m4a", "aac", "flac");

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Fills a scratch table with the matching files (content://media/external/{images,video,audio}/media)
     * and runs the query on it, so projection, selection and sort order behave as on the device.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            // Only these nine columns exist, so a projection or selection naming any other
            // MediaStore column fails here, unlike the device.
            db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                    + " _size INTEGER, date_added INTEGER, date_modified INTEGER, bucket_display_name TEXT, is_music INTEGER)");
            List<String> segments = uri.getPathSegments();
            // A URI ending in a row id still lists every matching file, and _id follows the scan
            // order, so ids shift as files come and go, unlike the device's lasting ids.
            String kind = segments.size() > 1 && segments.get(0).startsWith("external") ? segments.get(1) : "";
            List<String> extensions = kind.equals("images") ? IMAGES : kind.equals("video") ? VIDEO
                    : kind.equals("audio") ? AUDIO : Collections.<String>emptyList();
            addFiles(db, Environment.getExternalStorageDirectory(), extensions, extensions == AUDIO);
            Cursor cursor = db.query("media", projection, selection, selectionArgs, null, null, sortOrder);
            MatrixCursor result = new MatrixCursor(cursor.getColumnNames());
            while (cursor.moveToNext()) {
                Object[] row = new Object[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getLong(i) : cursor.getString(i);
                }
                result.addRow(row);
            }
            cursor.close();
            return result;
        } finally {
            db.close();
        }
    }

    private static void addFiles(SQLiteDatabase db, File dir, List<String> extensions, boolean music) {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (file.isDirectory()) {
                addFiles(db, file, extensions, music);
            } else if (dot > 0 && extensions.contains(name.substring(dot + 1).toLowerCase())) {
                ContentValues values = new ContentValues();
                values.put("_data", file.getAbsolutePath());
                values.put("_display_name", name);
                values.put("title", name.substring(0, dot));
                values.put("_size", file.length());
                values.put("date_added", file.lastModified() / 1000);
                values.put("date_modified", file.lastModified() / 1000);
                values.put("bucket_display_name", dir.getName());
                values.put("is_music", music ? 1 : 0);
                db.insert("media", null, values);
            }
        }
    }

    /** The rows mirror the files themselves, which already hold any change: this counts the rows it concerns. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        try (Cursor cursor = query(uri, null, selection, selectionArgs, null)) {
            return cursor.getCount();
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("The media store stand-in only reads the files on storage");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The media store stand-in only reads the files on storage");
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for any URI, where the device reports the type of the item or
        // list.
        return null;
    }
}
