/*
 * Shows a non-cancelable dialog for renaming one file or folder on disk, prefilled with its
 * current name. show decides from the path whether it names a folder, stores a file's extension in
 * fileExtension for renameFile to append, and wires OK to renameFile and cancel to a plain
 * dismiss. renameFile checks the new name, refuses a name already taken in the same parent folder,
 * renames with File.renameTo and, on success, sends a local "reStartApp" broadcast. The activity
 * stored by show is used for the toasts, the content resolver and the broadcast manager.
 */
package com.cytaro.zipfileextract.zipfilecompressor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytaro.zipfileextract.zipfilecompressor.R;

import java.io.File;

public class DialogRenameFolder {

    private Dialog dialog;

    @BindView(R.id.btn_canel_rename)
    RelativeLayout relativeLayout_cancel;
    @BindView(R.id.btn_ok_rename)
    RelativeLayout relativeLayout_ok;
    @BindView(R.id.edit_rename)
    EditText editText_newNamefolder;
    /**
     * Set by show only for a path that is not a folder; renameFile appends it to a file's new base
     * name.
     */
    private String fileExtension;
    private String defaultName = "";
    private Activity activity;

    public void show(Activity activity, String fileAbsolutePath) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_renamefolder);
        ButterKnife.bind(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.activity = activity;

        relativeLayout_ok = dialog.findViewById(R.id.btn_ok_rename);
        relativeLayout_cancel = dialog.findViewById(R.id.btn_canel_rename);
        editText_newNamefolder = dialog.findViewById(R.id.edit_rename);


        // The name shown is the last path segment, so "/sdcard/docs/Report.PDF" gives
        // "Report.PDF".
        String name = fileAbsolutePath.substring(fileAbsolutePath.lastIndexOf("/") + 1);
        final File file = new File(fileAbsolutePath);
        if (!file.isDirectory()) {
            String fileName = file.getName();
            // For files, the lowercased extension is kept aside and only the base name is offered
            // for editing. For example, "Report.PDF" shows "Report", and renaming it to "x"
            // produces "x.pdf".
            // A name without a dot is offered whole and gets no extension.
            fileExtension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")).toLowerCase() : "";
            defaultName = name.contains(".") ? name.substring(0, name.lastIndexOf(".")) : name;
        } else {
            defaultName = name;
        }
        editText_newNamefolder.setText(defaultName);

        relativeLayout_ok.setOnClickListener(view -> renameFile(file, view));
        relativeLayout_cancel.setOnClickListener(view -> cancel(view));
        dialog.show();

    }

    private void renameFile(File file, View view) {
        String newName = editText_newNamefolder.getText().toString();

        // Only a zero-length field is refused; the text is not trimmed.
        if (TextUtils.isEmpty(newName)) {
            Toast.makeText(activity, "The field new name must be not empty.",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (file.isFile()) {

            // The new file is built in the same parent folder as the old one.
            File newFile = new File(file.getParentFile(), newName + fileExtension);
            // An existing target is refused before any rename is tried, and the dialog stays open
            // for another name.
            if (newFile.exists()) {
                Toast.makeText(activity, "Choice another name. File is existed.",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            boolean success = file.renameTo(newFile);
            if (success) {
                ContentValues values = new ContentValues();
                // The media store row whose DATA column holds the old path is pointed at the new
                // path, so the image index follows the rename; rows for other paths are left as
                // they are.
                values.put(MediaStore.Images.Media.DATA, newFile.getAbsolutePath());
                activity.getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values, MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});

                Toast.makeText(activity, String.format("Rename file to %s successfully.", newName),
                        Toast.LENGTH_SHORT).show();
                // A local broadcast with action "reStartApp" and no extras tells receivers inside
                // this app process about the rename.
                Intent intent = new Intent("reStartApp");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                dialog.dismiss();
                return;
            }
            // A failed renameTo leaves the dialog open so the user can retry.
            Toast.makeText(activity, "Rename file not successfully. Please try again.",
                    Toast.LENGTH_SHORT).show();
            return;

        } else if (file.isDirectory()) {
            // A folder keeps the typed name as it is, with no extension added.
            File newFolder = new File(file.getParentFile(), newName);
            if (newFolder.exists()) {
                Toast.makeText(activity, "Choice another name. Folder is existed.", Toast.LENGTH_SHORT).show();
                return;
            }
            boolean success = file.renameTo(newFolder);
            if (success) {
                Toast.makeText(activity, String.format("Rename folder to %s successfully.", newName),
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent("reStartApp");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

            } else {
                Toast.makeText(activity, "Rename folder not successfully. Please try again.",
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Reached after a folder rename succeeds, or when the path is neither file nor folder (for
        // example, it no longer exists).
        dialog.dismiss();
    }

    private void cancel(View view) {

        dialog.dismiss();
    }
}
