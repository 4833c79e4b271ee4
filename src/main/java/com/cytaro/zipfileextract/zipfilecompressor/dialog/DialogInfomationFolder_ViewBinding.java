/*
 * Fills and clears the single OK button field of DialogInfomationFolder from a root view,
 * following ButterKnife's Unbinder contract; unbind may run only once.
 */
package com.cytaro.zipfileextract.zipfilecompressor.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytaro.zipfileextract.zipfilecompressor.R;

public class DialogInfomationFolder_ViewBinding implements Unbinder {
    private DialogInfomationFolder target;

    public DialogInfomationFolder_ViewBinding(DialogInfomationFolder target, View source) {
        this.target = target;

        // Throws if btn_ok_info is absent or not a RelativeLayout, naming the field in the
        // message.
        target.relativeLayout_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok_info, "field 'relativeLayout_ok'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        DialogInfomationFolder target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relativeLayout_ok = null;
    }
}
