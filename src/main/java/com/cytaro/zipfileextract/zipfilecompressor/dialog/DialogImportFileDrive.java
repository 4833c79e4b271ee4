/*
 * Collects an output file name and format, then announces both by local broadcast. showDialog
 * fills in the given name and wires two radio groups that together act as a single choice:
 * checking a button in either group clears the other group, and fileType holds the format chosen
 * last. OK refuses an empty name with a toast; otherwise it broadcasts the type and name and
 * closes. Cancel closes without broadcasting. On opening, the dialog also loads the file items of
 * MainActivity.currentPath into items.
 */
package com.cytaro.zipfileextract.zipfilecompressor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileItem;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileUtils;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.MainActivity;

import java.util.ArrayList;

/**
 * Dialog for choosing a name and an output type. OK broadcasts the chosen type and name.
 */
public class DialogImportFileDrive {

    private Dialog dialog;
    private Activity activity;
    /**
     * Read from the text field only when OK is pressed.
     */
    private String fileName;

    /**
     * Starts as "txt" and is not reset by showDialog, so reopening the same instance keeps the
     * previous choice until another button is checked.
     */
    private String fileType = "txt";

    @BindView(R.id.edit_import)
    EditText editText_import;

    @BindView(R.id.btn_canel_import)
    RelativeLayout relativeLayout_cancel;

    @BindView(R.id.btn_ok_import)
    RelativeLayout relativeLayout_ok;

    @BindView(R.id.radioG_1)
    RadioGroup radioGroup_1;

    @BindView(R.id.radioG_2)
    RadioGroup radioGroup_2;

    private ArrayList<FileItem> items = new ArrayList<>();

    public void showDialog(Activity activity, String name) {
        this.activity = activity;
        this.dialog = new Dialog(activity);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setCancelable(false);
        this.dialog.setContentView(R.layout.dialog_export_drive);
        ButterKnife.bind(activity);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        relativeLayout_ok = dialog.findViewById(R.id.btn_ok_import);
        relativeLayout_cancel = dialog.findViewById(R.id.btn_canel_import);
        editText_import = dialog.findViewById(R.id.edit_import);
        radioGroup_1 = dialog.findViewById(R.id.radioG_1);
        radioGroup_2 = dialog.findViewById(R.id.radioG_2);

        // The incoming name is only a starting value; OK sends whatever the field holds at that
        // moment.
        editText_import.setText(name);

        // Loaded from MainActivity.currentPath each time the dialog opens, replacing the list from
        // any earlier showDialog.
        items = FileUtils.loadFileItems(MainActivity.currentPath);

        relativeLayout_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileName = editText_import.getText().toString();
                // Only a completely empty field is refused; a name made only of spaces passes,
                // because nothing is trimmed.
                if (fileName.equals("")) {
                    Toast.makeText(activity, "Please input file name folder!", Toast.LENGTH_SHORT).show();
                    // Returning without dismiss keeps the dialog open so the user can type a name.
                    return;
                }
                sendDownloadBroadcast(fileType, fileName);
                dialog.dismiss();
            }
        });

        relativeLayout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each group gets its own listener, and each listener clears the other group, so at most
        // one format is checked across both groups.
        radioGroup_1.setOnCheckedChangeListener(typeListener);
        radioGroup_2.setOnCheckedChangeListener(formatListener);

        this.dialog.show();
    }

    private RadioGroup.OnCheckedChangeListener typeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // -1 means the group was cleared; otherwise clear the other group without triggering its listener.
            if (checkedId != -1) {
                radioGroup_2.setOnCheckedChangeListener(null);
                radioGroup_2.clearCheck();
                radioGroup_2.setOnCheckedChangeListener(formatListener);
            }

            // Ids outside these three cases, -1 included, leave fileType unchanged. For example,
            // when this group is cleared because "pdf" was checked in the other group, fileType
            // stays "pdf".
            switch (checkedId) {
                case R.id.radio_txt: {
                    fileType = "txt";
                    break;
                }
                case R.id.radio_html: {
                    fileType = "html";
                    break;
                }
                case R.id.radio_rtf: {
                    fileType = "rtf";
                    break;
                }
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener formatListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Same scheme as typeListener for the second group: choosing "html" and then "pdf"
            // leaves fileType "pdf", with nothing checked in the first group.
            if (checkedId != -1) {
                radioGroup_1.setOnCheckedChangeListener(null);
                radioGroup_1.clearCheck();
                radioGroup_1.setOnCheckedChangeListener(typeListener);
            }

            switch (checkedId) {
                case R.id.radio_docx: {
                    fileType = "docx";
                    break;
                }
                case R.id.radio_odt: {
                    fileType = "odt";
                    break;
                }
                case R.id.radio_pdf: {
                    fileType = "pdf";
                    break;
                }

            }
        }
    };

    /**
     * The action and the type's extra key are both "downloadFile", the name's key is "fileName".
     * Receivers must use those exact strings.
     */
    private void sendDownloadBroadcast(String s, String name) {
        Intent intent = new Intent("downloadFile");
        intent.putExtra("downloadFile", s);
        intent.putExtra("fileName", name);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

}
