/*
 * Shows a plain Dialog that creates a new folder inside MainActivity.currentPath and then notifies
 * other screens by a local broadcast. show builds the dialog, fetches its views with findViewById
 * and takes a snapshot of the current folder's items. The OK listener adjusts a clashing name,
 * creates the directory and chooses the broadcast action from MainActivity.screenMode. The
 * activity passed to show is kept for toasts and for LocalBroadcastManager.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileItem;
import com.cytaro.zipfileextract.zipfilecompressor.drive.FileUtils;
import com.cytaro.zipfileextract.zipfilecompressor.view.activity.MainActivity;

import java.io.File;
import java.util.ArrayList;

public class DialogCreateFolder {
    @BindView(R.id.btn_canel_newfolder)
    RelativeLayout relativeLayout_cancel;
    @BindView(R.id.btn_ok_newfolder)
    RelativeLayout relativeLayout_ok;
    private Dialog dialog;
    @BindView(R.id.edit_newfolder)
    EditText editText_newNamefolder;
    private String folderName;
    private Activity activity;
    /**
     * Filled once in show from the folder's contents at that moment; it is not reloaded while the
     * dialog is open.
     */
    private ArrayList<FileItem> folderItems = new ArrayList<>();


    public void show(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_create_folder);
        ButterKnife.bind(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The fields are assigned here from the dialog's own content view.
        relativeLayout_ok = dialog.findViewById(R.id.btn_ok_newfolder);
        relativeLayout_cancel = dialog.findViewById(R.id.btn_canel_newfolder);
        editText_newNamefolder = dialog.findViewById(R.id.edit_newfolder);

        folderItems = FileUtils.loadFileItems(MainActivity.currentPath);
        relativeLayout_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                folderName = editText_newNamefolder.getText().toString();
                // a name that is already taken is replaced by a free one
                for (int i = 0; i < folderItems.size(); i++) {
                    String name = folderItems.get(i).getName();
                    String pathIN = folderItems.get(i).getPath();

                    // An exact match with an existing item's name is replaced by the last path
                    // segment that FileUtils.getUniqueFolderPath returns for that item's path.
                    if (folderName.equals(name)) {
                        String pathOut = FileUtils.getUniqueFolderPath(pathIN);
                        folderName = pathOut.substring(pathOut.lastIndexOf("/") + 1);
                    }
                }

                // Only an exactly empty string is rejected here; a name made of spaces passes.
                if (folderName.equals("")) {
                    Toast.makeText(activity, "New name can’t be empty!", Toast.LENGTH_SHORT).show();
                } else {
                    String pathOut = MainActivity.currentPath;
                    File f = new File(pathOut, folderName);
                    // An existing folder is left alone and the name is still broadcast. A folder that
                    // cannot be made is reported and the dialog stays open.
                    if (!f.exists() && !f.mkdirs()) {
                        Toast.makeText(activity, "Create folder failed!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Screen mode 1 sends the action mMessageReceiverCreateFolder with the name
                    // under messageCreate. Any other mode sends the action reStartApp with the
                    // name under the key reStartApp.
                    if (MainActivity.screenMode == 1) {
                        sendCreateFolderBroadcast(folderName);
                    } else {
                        sendRestartBroadcast(folderName);
                    }
                    // The dialog is dismissed only after a successful create or when the folder
                    // already exists. An empty name or a failed mkdirs leaves it open.
                    dialog.dismiss();
                }
            }
        });
        relativeLayout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * LocalBroadcastManager delivers only within this app's process, to receivers registered for
     * this action.
     */
    private void sendCreateFolderBroadcast(String messageCreate) {
        Intent intentCreate = new Intent("mMessageReceiverCreateFolder");
        intentCreate.putExtra("messageCreate", messageCreate);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intentCreate);
    }

    private void sendRestartBroadcast(String reStartApp) {
        Intent intentCreate = new Intent("reStartApp");
        intentCreate.putExtra("reStartApp", reStartApp);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intentCreate);
    }
}
