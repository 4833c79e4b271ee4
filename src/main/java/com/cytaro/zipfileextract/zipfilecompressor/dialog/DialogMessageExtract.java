/*
 * Non-cancelable confirmation dialog: OK broadcasts the message given to showDialog under action
 * "onSuccessExtracrt" and closes, while cancel closes without broadcasting. The class extends
 * Fragment but draws its UI in a plain Dialog on the given activity. showDialog stores that
 * activity, and sendSuccessBroadcast needs it for the broadcast.
 */
package com.cytaro.zipfileextract.zipfilecompressor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import java.util.ArrayList;

public class DialogMessageExtract extends Fragment {

    private Dialog dialog;
    private Activity activity;
    private ArrayList<String> messages;

    @BindView(R.id.btn_canel_ex)
    RelativeLayout relativeLayout_cancel;

    @BindView(R.id.btn_ok_ex)
    RelativeLayout relativeLayout_ok;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Delegates to the base Fragment; the UI shown is the Dialog built in showDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void showDialog(Activity activity, String message) {
        this.activity = activity;
        this.dialog = new Dialog(activity);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setCancelable(false);
        this.dialog.setContentView(R.layout.dialog_massage_extract);
        ButterKnife.bind(activity);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Replaced by a new empty list on every showDialog call.
        messages = new ArrayList<>();

        relativeLayout_ok = dialog.findViewById(R.id.btn_ok_ex);
        relativeLayout_cancel = dialog.findViewById(R.id.btn_canel_ex);

        relativeLayout_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the exact message passed to showDialog, and sends it before the dialog
                // closes.
                sendSuccessBroadcast(message);
                dialog.dismiss();
            }
        });

        relativeLayout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        this.dialog.show();
    }

    /**
     * The action and the extra key are the same string, "onSuccessExtracrt"; receivers must use
     * that exact spelling for both.
     */
    private void sendSuccessBroadcast(String s) {
        Intent intent = new Intent("onSuccessExtracrt");
        intent.putExtra("onSuccessExtracrt", s);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
