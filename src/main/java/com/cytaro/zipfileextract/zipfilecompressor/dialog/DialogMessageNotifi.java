/*
 * Shows a non-cancelable, title-less dialog for one file and, when the user taps open, sends the
 * file to a preview screen according to its MIME type. show builds the dialog, looks the MIME type
 * up from the file name's extension, puts the file's path into a one-element list and wires both
 * buttons. The open handler calls startPreview for JPEG and MP4 files, which passes the list,
 * position 0 and a category string to PreViewImageActivity in an Intent; other types get a toast.
 * startPreview uses the activity stored by show, so show must run first, and either button closes
 * the dialog.
 */
package com.cytaro.zipfileextract.zipfilecompressor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.PreViewImageActivity;

import java.io.File;
import java.util.ArrayList;

public class DialogMessageNotifi {

    private Dialog dialog;

    @BindView(R.id.btn_later)
    RelativeLayout relativeLayout_later;

    @BindView(R.id.btn_open)
    RelativeLayout relativeLayout_open;
    /**
     * Holds only the one path added in show; it is the list handed to the preview screen, where
     * position 0 is that file.
     */
    private ArrayList<String> paths;
    private String fileType;
    private Activity activity;

    public void show(Activity activity, File file) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps do not close this dialog, so only its two buttons end it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_notifi_download);
        ButterKnife.bind(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.activity = activity;
        paths = new ArrayList<>();

        // Both buttons are looked up in the dialog's own content view, so these lookups must come
        // after setContentView.
        relativeLayout_open = dialog.findViewById(R.id.btn_open);
        relativeLayout_later = dialog.findViewById(R.id.btn_later);

        Log.e("Downloading", "Downloading file = " + file);
        // The extension is everything after the last dot, so "a.tar.gz" gives "gz". A name with no
        // dot passes the whole name on.
        String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);

        MimeTypeMap mime = MimeTypeMap.getSingleton();

        // For example "clip.mp4" gives "video/mp4", while an extension the platform does not know
        // gives null.
        String mimeType = mime.getMimeTypeFromExtension(extension);
        paths.add(file.toString());

        Log.e("Downloading", "Downloading file = " + mimeType);

        relativeLayout_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // an unknown extension has no MIME type and is treated as unsupported
                switch (mimeType != null ? mimeType : "") {
                    // A plain text file closes the dialog with neither a preview nor a message.
                    case "text/plain":

                        break;
                    case "image/jpeg":
                        fileType = "Images";
                        startPreview(paths, 0, fileType);
                        break;
                    case "video/mp4":
                        fileType = "Videos";
                        startPreview(paths, 0, fileType);
                        break;
                    default:
                        Toast.makeText(activity, "File is not supported", Toast.LENGTH_SHORT).show();
                        break;
                }
                dialog.dismiss();
            }
        });

        relativeLayout_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    public void startPreview(ArrayList<String> paths, int pos, String fileType) {
        Intent intent = new Intent(activity, PreViewImageActivity.class);
        intent.putStringArrayListExtra("listpath", paths);
        intent.putExtra("pos", pos);
        intent.putExtra("KeyEvent", fileType);
        activity.startActivity(intent);
    }
}
