/*
 * Shows a non-cancelable password prompt and passes a trimmed, non-empty password to a
 * PasswordCallback. Call setListener before the user presses OK: with no listener, OK does nothing
 * and the dialog stays open. An empty entry marks the field with an error and keeps the dialog
 * open; cancel closes it without calling the callback.
 */
package com.cytaro.zipfileextract.zipfilecompressor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.utils.Logger;

public class DialogExstract {


    private EditText passwordInput;
    private Dialog dialog;
    /**
     * Callback that receives the confirmed password; null until setListener is called.
     */
    DialogPasswordCompress.PasswordCallback listener;

    @BindView(R.id.btn_canel_password)
    RelativeLayout relativeLayout_cancel;

    @BindView(R.id.btn_ok_password)
    RelativeLayout relativeLayout_ok;


    public void showDialog(Activity activity) {
        this.dialog = new Dialog(activity);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setCancelable(false);
        this.dialog.setContentView(R.layout.dialog_input_password);
        ButterKnife.bind(activity);
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        relativeLayout_ok = dialog.findViewById(R.id.btn_ok_password);
        relativeLayout_cancel = dialog.findViewById(R.id.btn_canel_password);
        // The password field is found in the dialog's own content view, alongside the two buttons.
        passwordInput = dialog.findViewById(R.id.edit_password);

        relativeLayout_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("Test", "Test");
                if (listener != null) {
                    // Trimming means an entry of only spaces counts as empty and is refused, while
                    // " abc " is passed on as "abc".
                    String password = passwordInput.getText().toString().trim();
                    if (TextUtils.isEmpty(password)) {
                        // Puts the field into its error state and leaves the dialog open for
                        // another try.
                        passwordInput.setError("");
                    } else {
                        // The callback runs before dismiss, so it sees the dialog still showing.
                        listener.onConfirm(password);
                        dialog.dismiss();
                    }
                }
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

    public void setListener(DialogPasswordCompress.PasswordCallback listener) {
        this.listener = listener;
    }
}
