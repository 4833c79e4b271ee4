package com.cytaro.zipfileextract.zipfilecompressor.drive;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.util.Pair;

import com.cytaro.zipfileextract.zipfilecompressor.drive.mime.MimeStorage;
import com.cytaro.zipfileextract.zipfilecompressor.utils.AppConstants;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.MainActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.services.drive.Drive;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Google Drive work of the file picker, run in order on one background thread: reads the document
 * picked through the Storage Access Framework, and exports a Google document from Drive into a
 * local file.
 */
public class DocumentHandler {
    private final Executor executor = Executors.newSingleThreadExecutor();
    private final Drive driveService;

    public DocumentHandler(Drive driveService) {
        this.driveService = driveService;
    }

    /**
     * Picker for Google documents, the files Drive can export.
     */
    public Intent createOpenDocumentIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(AppConstants.mimeDocument);
        return intent;
    }

    /**
     * Display name and text of the picked document.
     */
    public Task<Pair<String, String>> loadFileAsync(ContentResolver contentResolver, Uri uri) {
        return Tasks.call(executor, () -> {
            String name;
            Cursor cursor = contentResolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            try {
                cursor.moveToFirst();
                name = cursor.getString(0);
            } finally {
                cursor.close();
            }
            StringBuilder content = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(contentResolver.openInputStream(uri)));
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line).append('\n');
            }
            reader.close();
            return Pair.create(name, content.toString());
        });
    }

    /**
     * Exports the Drive document named fileName as type (txt, html, rtf, docx, odt or pdf) into
     * the folder shown in the main screen, as saveName.type.
     */
    public Task<File> downloadFile(String fileName, String saveName, String type) {
        return Tasks.call(executor, () -> {
            String id = driveService.files().list()
                    .setQ("name = '" + fileName.replace("'", "\\'") + "'")
                    .execute().getFiles().get(0).getId();
            File file = new File(MainActivity.currentPath, saveName + "." + type);
            OutputStream out = new FileOutputStream(file);
            try {
                driveService.files().export(id, contentTypeOf(type)).executeMediaAndDownloadTo(out);
            } finally {
                out.close();
            }
            return file;
        });
    }

    private static String contentTypeOf(String extension) {
        for (Map.Entry<String, String> entry : MimeStorage.getMimeMap().entrySet()) {
            if (entry.getValue().equals(extension)) return entry.getKey();
        }
        return null;
    }
}
