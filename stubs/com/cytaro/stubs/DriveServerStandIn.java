// Stand-in for Google Drive: its REST server (www.googleapis.com/drive/v3), as the HttpTransport given to
// Drive.Builder, and (Documents) the Drive app's documents provider that the system's document picker hands
// its results from. Both serve a local folder, each file in it one Google document named as the file:
// files.list finds documents by name, files.export hands back the stored document as it is (the real server
// would convert it to the asked type). The app chooses the transport when the system property "drive.folder"
// names the folder (SelectActivity.onSignedIn); AppTestSupport.registerStandIns registers the provider under AUTHORITY.
package com.cytaro.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.LowLevelHttpRequest;
import com.google.api.client.http.LowLevelHttpResponse;
import com.google.api.client.testing.http.MockLowLevelHttpRequest;
import com.google.api.client.testing.http.MockLowLevelHttpResponse;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DriveServerStandIn extends HttpTransport {

    public static final String DOCUMENT = "application/vnd.google-apps.document";

    private final File root;

    public DriveServerStandIn(File root) {
        this.root = root;
    }

    @Override
    protected LowLevelHttpRequest buildRequest(String method, String url) {
        return new MockLowLevelHttpRequest(url) {
            @Override
            public LowLevelHttpResponse execute() throws IOException {
                return answer(new GenericUrl(url), getFirstHeaderValue("Authorization"));
            }
        };
    }

    private LowLevelHttpResponse answer(GenericUrl url, String authorization) throws IOException {
        List<String> path = url.getPathParts();
        MockLowLevelHttpResponse response = new MockLowLevelHttpResponse().setContentType("application/json");
        // Any token after "Bearer " is accepted, where the real server rejects tokens that are
        // expired or that it did not issue.
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return response.setStatusCode(401).setContent(error(401, "Login Required."));
        }
        if (path.size() == 4 && path.get(3).equals("files")) {
            String query = (String) url.getFirst("q");
            List<Object> files = new ArrayList<>();
            for (File file : root.listFiles()) {
                // Only an exact name equality query matches, and any other q finds no file, where
                // the server has a full query language; paging parameters are ignored and every
                // match comes in one answer.
                if (query == null || query.equals("name = '" + file.getName().replace("'", "\\'") + "'")) {
                    // The id is the file name, where Drive assigns ids of its own.
                    files.add(map("kind", "drive#file", "id", file.getName(), "name", file.getName(), "mimeType", DOCUMENT));
                }
            }
            return response.setContent(new Gson().toJson(map("kind", "drive#fileList", "files", files)));
        }
        File file = path.size() == 6 && path.get(5).equals("export") ? new File(root, path.get(4)) : null;
        if (file != null && file.isFile() && url.getFirst("mimeType") != null) {
            return response.setContentType((String) url.getFirst("mimeType")).setContent(Files.readAllBytes(file.toPath()));
        }
        return response.setStatusCode(404).setContent(error(404, "File not found: " + url.getRawPath()));
    }

    private static String error(int code, String message) {
        return new Gson().toJson(map("error", map("code", code, "message", message,
                "errors", Collections.singletonList(map("domain", "global", "message", message)))));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /**
     * The picker's result for a document: content://AUTHORITY/document/{name}, its display name and size, and
     * its stored bytes, from the folder the system property "drive.folder" names.
     */
    public static class Documents extends ContentProvider {

        public static final String AUTHORITY = "com.google.android.apps.docs.storage";

        public static Uri uriOf(String name) {
            return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath("document").appendPath(name).build();
        }

        private File fileOf(Uri uri) {
            return new File(System.getProperty("drive.folder"), uri.getLastPathSegment());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            File file = fileOf(uri);
            String[] columns = projection != null ? projection : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
            MatrixCursor cursor = new MatrixCursor(columns);
            if (file.isFile()) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = columns[i].equals(OpenableColumns.SIZE) ? (Object) file.length() : file.getName();
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every URI gets the Google document type, whatever file it names, where the provider
            // reports each file's own type.
            return DOCUMENT;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
