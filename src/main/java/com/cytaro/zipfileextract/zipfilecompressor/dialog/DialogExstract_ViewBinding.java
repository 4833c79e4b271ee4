/*
 * Fills and clears the two button fields of DialogExstract from a root view, following
 * ButterKnife's Unbinder contract. The constructor looks up the OK and cancel views by id, and
 * unbind sets them back to null. unbind may run only once.
 */
package com.cytaro.zipfileextract.zipfilecompressor.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytaro.zipfileextract.zipfilecompressor.R;

public class DialogExstract_ViewBinding implements Unbinder {
    private DialogExstract target;

    public DialogExstract_ViewBinding(DialogExstract target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not a RelativeLayout;
        // the quoted text names the field in the error.
        target.relativeLayout_cancel = Utils.findRequiredViewAsType(source, R.id.btn_canel_password, "field 'relativeLayout_cancel'", RelativeLayout.class);
        target.relativeLayout_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok_password, "field 'relativeLayout_ok'", RelativeLayout.class);

    }

    @Override
    public void unbind() {
        DialogExstract target = this.target;
        // A repeated unbind throws, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relativeLayout_cancel = null;
        target.relativeLayout_ok = null;
    }
}
