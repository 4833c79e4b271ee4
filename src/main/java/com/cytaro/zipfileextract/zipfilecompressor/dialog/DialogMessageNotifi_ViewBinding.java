/*
 * Fills the two button fields of a DialogMessageNotifi from a given root view, and clears them
 * again on unbind.
 */
package com.cytaro.zipfileextract.zipfilecompressor.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytaro.zipfileextract.zipfilecompressor.R;

public class DialogMessageNotifi_ViewBinding implements Unbinder {
    private DialogMessageNotifi target;

    public DialogMessageNotifi_ViewBinding(DialogMessageNotifi target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or of another type, and the quoted text names
        // the field in the message.
        target.relativeLayout_later = Utils.findRequiredViewAsType(source, R.id.btn_later, "field 'relativeLayout_later'", RelativeLayout.class);
        target.relativeLayout_open = Utils.findRequiredViewAsType(source, R.id.btn_open, "field 'relativeLayout_open'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        DialogMessageNotifi target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relativeLayout_later = null;
        target.relativeLayout_open = null;
    }
}
