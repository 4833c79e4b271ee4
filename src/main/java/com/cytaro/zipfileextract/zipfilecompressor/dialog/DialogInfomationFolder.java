/*
 * Shows a read-only information dialog for one path, giving its last name segment, last-modified
 * time, a size line and the full path. OK only closes it.
 */
package com.cytaro.zipfileextract.zipfilecompressor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytaro.zipfileextract.zipfilecompressor.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogInfomationFolder {

    private Dialog dialog;

    @BindView(R.id.btn_ok_info)
    RelativeLayout relativeLayout_ok;

    public void showDialog(Activity activity, String path) {

        this.dialog = new Dialog(activity);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setCancelable(false);
        this.dialog.setContentView(R.layout.dialog_infomationfolder);
        ButterKnife.bind(activity);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        relativeLayout_ok = dialog.findViewById(R.id.btn_ok_info);
        TextView textView_name = dialog.findViewById(R.id.txt_nameinfo);
        TextView textView_size = dialog.findViewById(R.id.txt_sizeinfo);
        TextView textView_date = dialog.findViewById(R.id.txt_dateinfo);
        TextView textView_links = dialog.findViewById(R.id.txt_linksinfo);

        // Takes the text after the last '/': "/sdcard/a/b.zip" gives "b.zip", a path with no slash
        // gives the whole string (index -1 + 1 = 0), and a trailing slash gives an empty name.
        String name = path.substring(path.lastIndexOf("/") + 1);
        textView_name.setText(name);

        File file = new File(path);
        // For a missing file, File.lastModified returns 0, so the dialog shows the epoch start.
        Date date = new Date(file.lastModified());
        // Formatted with the device's default locale and time zone.
        String dateFormat = new SimpleDateFormat("MMM  dd, yyyy HH:mm").format(date);
        textView_date.setText(dateFormat);

        long size_i = file.length();

        // A folder shows only its count of direct children, not its total size. One that cannot be
        // listed shows 0.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            int item = children == null ? 0 : children.length;
            textView_size.setText(item + " Item");
        } else if (size_i >= 1000000) {
            textView_size.setText(size_i / 1000000 + " MB");
        } else if (size_i >= 1024) {
            textView_size.setText(size_i / 1024 + " KB");
        } else {
            textView_size.setText(size_i + " B");
        }

        textView_links.setText(path);

        relativeLayout_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        this.dialog.show();
    }
}
