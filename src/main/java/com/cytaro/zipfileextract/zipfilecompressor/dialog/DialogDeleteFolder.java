/*
 * Shows a non-cancelable confirmation dialog that deletes a list of file-system paths received by
 * local broadcast. showDialog builds the dialog, registers messageReceiver for
 * "mMessageReceiverDeleteFolder" and starts selectedPaths as an empty list. OK walks that list
 * through deletePath and deleteRecursive, broadcasts "mMessageReceiverChoiseItem" and unregisters
 * the receiver; cancel only unregisters and closes. The path list therefore has to arrive after
 * showDialog and before OK, or OK deletes nothing.
 */
package com.cytaro.zipfileextract.zipfilecompressor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class DialogDeleteFolder extends Fragment {

    private Dialog dialog;
    private Activity activity;
    /**
     * Paths to delete on OK. Each received broadcast replaces the whole list rather than adding to
     * it, so after two broadcasts only the second list is deleted.
     */
    private ArrayList<String> selectedPaths;

    @BindView(R.id.btn_canel_delete)
    RelativeLayout relativeLayout_cancel;

    @BindView(R.id.btn_ok_delete)
    RelativeLayout relativeLayout_ok;

    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            selectedPaths = intent.getStringArrayListExtra("messageCreate");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Delegates to the base Fragment; the visible UI is the Dialog built in showDialog, not a
        // fragment view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void showDialog(Activity activity) {
        // Kept for the broadcasts and the unregister calls, which all need the same activity as
        // their LocalBroadcastManager context.
        this.activity = activity;
        this.dialog = new Dialog(activity);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setCancelable(false);
        this.dialog.setContentView(R.layout.dialog_delete_folder);
        ButterKnife.bind(activity);
        // The receiver stays registered until the dialog closes.
        LocalBroadcastManager.getInstance(activity).registerReceiver(messageReceiver, new IntentFilter("mMessageReceiverDeleteFolder"));
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Starting from an empty list means a press of OK with no list received deletes nothing,
        // but still sends the choice broadcast.
        selectedPaths = new ArrayList<>();

        // The buttons live in the dialog's content view, so they are looked up there directly.
        relativeLayout_ok = dialog.findViewById(R.id.btn_ok_delete);
        relativeLayout_cancel = dialog.findViewById(R.id.btn_canel_delete);


        relativeLayout_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths are deleted one at a time in list order; a path that no longer exists is
                // skipped by deleteRecursive, and one failure does not stop the rest.
                for (int i = 0; i < selectedPaths.size(); i++) {
                    String itemChoise = selectedPaths.get(i).toString();
                    Logger.error("event1", "event itemChoise data = " + itemChoise);
                    deletePath(itemChoise);
                }
                // Sent only after every deletion has run, because the deletes happen synchronously
                // inside this click handler.
                sendChoiceBroadcast("janedoe");
                // Unregistering before dismiss stops any later broadcast from changing the list of
                // a closed dialog.
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(messageReceiver);
                dialog.dismiss();
            }
        });

        relativeLayout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(messageReceiver);
                dialog.dismiss();
            }
        });

        this.dialog.show();
    }

    private void prepareDelete() {

    }

    /**
     * Any IOException is printed and swallowed here, so the OK loop goes on to the next path.
     */
    private void deletePath(String path) {
        prepareDelete();
        File file = new File(path);
        try {
            deleteRecursive(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first: children go before their parent, because a directory must be empty before
     * delete succeeds. A null or missing path does nothing. A failed delete, or a folder that
     * cannot be listed, is ignored and the walk goes on.
     */
    private void deleteRecursive(File path) throws IOException {
        if (path != null && path.exists()) {
            File[] children = path.isDirectory() ? path.listFiles() : null;
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
            path.delete();
        }
    }

    /**
     * Receivers listen for action "mMessageReceiverChoiseItem" and read one string under
     * "messageCreate", the same key that the incoming path list uses.
     */
    private void sendChoiceBroadcast(String s) {
        Intent intent = new Intent("mMessageReceiverChoiseItem");
        intent.putExtra("messageCreate", s);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also unregisters when the fragment is destroyed while the dialog is still open; it
        // relies on the activity stored by showDialog.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(messageReceiver);
    }
}
