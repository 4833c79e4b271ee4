/*
 * Password prompt built on BaseDialog that reports either the entered password or a cancel through
 * a PasswordCallback. setPasswordCallback has to be called before initViews runs, because
 * initViews dismisses a dialog that has no callback. After that, the OK and cancel handlers both
 * call into that callback.
 */
package com.cytaro.zipfileextract.zipfilecompressor.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.cytaro.zipfileextract.zipfilecompressor.R;
import com.cytaro.zipfileextract.zipfilecompressor.base.BaseDialog;

public class DialogPasswordCompress extends BaseDialog {

    @BindView(R.id.edit_password_compress)
    EditText edtPassword;

    private PasswordCallback passwordCallback;
    private Context context;

    public DialogPasswordCompress(Context context, int resid) {
        super(context, resid);
        this.context = context;
    }

    @Override
    public void initViews() {
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (passwordCallback == null) {
            dismiss();
        }
    }

    /**
     * The binding class attaches these methods to the OK and
     * cancel buttons.
     */
    @OnClick(R.id.btn_ok_password_compress)

    public void clickOk() {
        // Surrounding spaces are trimmed, so "  abc " is passed on as "abc", and an entry of only
        // spaces counts as empty.
        String password = edtPassword.getText().toString().trim();


        if (TextUtils.isEmpty(password)) {

            // On an empty entry the dialog stays open with an error on the field, and the callback
            // is not called.
            edtPassword.setError(context.getString(R.string.please_fill_password));

        } else {

            passwordCallback.onConfirm(password);
            dismiss();

        }
    }

    @OnClick(R.id.btn_canel_password_compress)
    public void clickCancel() {
        // The dialog is dismissed first, so onCancel runs while the dialog is already closing.
        dismiss();
        passwordCallback.onCancel();
    }

    public void setPasswordCallback(PasswordCallback passwordCallback) {
        this.passwordCallback = passwordCallback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_password_compress;
    }

    @Override
    public void onInflateError() {

    }

    public interface PasswordCallback {
        void onConfirm(String password);

        void onCancel();
    }
}
