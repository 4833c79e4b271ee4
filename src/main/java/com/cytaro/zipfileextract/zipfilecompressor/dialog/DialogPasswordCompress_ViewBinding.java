/*
 * Connects a DialogPasswordCompress to its layout: it fills the password field and makes taps on
 * the OK and cancel views call clickOk and clickCancel. The two button views are kept so that
 * unbind can detach their listeners and drop every reference.
 */
package com.cytaro.zipfileextract.zipfilecompressor.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytaro.zipfileextract.zipfilecompressor.R;

public class DialogPasswordCompress_ViewBinding implements Unbinder {
    private DialogPasswordCompress target;

    private View okButton;
    private View cancelButton;

    public DialogPasswordCompress_ViewBinding(final DialogPasswordCompress target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing, and the quoted text names the field or
        // method in the message.
        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edit_password_compress, "field 'edtPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_ok_password_compress, "method 'clickOk'");
        okButton = view;
        // The debouncing listener drops a repeat tap that arrives in quick succession, so a double
        // tap on OK does not confirm twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOk();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_canel_password_compress, "method 'clickCancel'");
        cancelButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        DialogPasswordCompress target = this.target;
        // Unbinding twice throws, because the first call clears the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtPassword = null;

        okButton.setOnClickListener(null);
        okButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
    }
}
